/*
 * Each item is a drawable resource id shown in item_medal, whose root must be an ImageView because
 * of the cast. Changes to the shared list appear only after the adapter is notified of them.
 */
package app.step.counter.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.step.counter.R

/**
 * The medal grid: one image per drawable in [medals].
 */
class MedalAdapter(private val medals: MutableList<Int>) : RecyclerView.Adapter<MedalAdapter.ViewHolder>() {

    class ViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_medal, parent, false) as ImageView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.image.setImageResource(medals[position])
    }

    override fun getItemCount(): Int = medals.size
}
