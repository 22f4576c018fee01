package com.renrenia.jbbaccts.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.step.counter.R

/**
 * Pages of the medal dialog. The icons repeat twenty times so the pager can start in the middle
 * and be swiped both ways; position p shows icon p % size.
 */
class PageIconAdapter(private val icons: List<Int>) : RecyclerView.Adapter<PageIconAdapter.ViewHolder>() {

    class ViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_medal_page, parent, false) as ImageView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.image.setImageResource(icons[position % icons.size])
    }

    override fun getItemCount(): Int = icons.size * 20
}
