/*
 * Grid adapter that binds each food's icon, name and calories, and keeps the selection as a set of
 * adapter positions. A tap flips the tapped position in that set and redraws that one cell. It
 * then hands the listener the food and every selected food, rebuilt from the list in order. The
 * selection marks positions, not items, so changing the list without clearing the set would mark
 * other foods.
 */
package com.renrenia.jbbaccts.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.renrenia.jbbaccts.R
import com.renrenia.jbbaccts.ui.model.FoodItem

/**
 * One food grid. A tap toggles a food in or out of the selection; the listener then gets the
 * tapped food and the whole selection in grid order.
 */
class FoodAdapter(
    private val items: MutableList<FoodItem>,
    @DrawableRes private val background: Int
) : RecyclerView.Adapter<FoodAdapter.ViewHolder>() {

    private val selected = mutableSetOf<Int>()
    private var listener: ((FoodItem, List<FoodItem>) -> Unit)? = null

    fun setOnSelectedChangeListener(listener: (FoodItem, List<FoodItem>) -> Unit) {
        this.listener = listener
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById<ImageView>(R.id.foodIcon)!!
        val name: TextView = view.findViewById<TextView>(R.id.foodName)!!
        val calories: TextView = view.findViewById<TextView>(R.id.foodCalories)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_food, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.setBackgroundResource(background)
        holder.itemView.isSelected = position in selected
        holder.icon.setImageResource(item.iconRes)
        holder.name.text = item.name
        holder.calories.text = item.calories.toString()
        holder.itemView.setOnClickListener {
            // Read at tap time, not taken from the bound position, since the holder may have been
            // rebound or moved. NO_POSITION means the item is gone or awaits layout, so the tap is
            // ignored.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            // remove returns false when the position wasn't selected, and only then does add run,
            // which makes this a toggle.
            if (!selected.remove(pos)) selected.add(pos)
            notifyItemChanged(pos)
            listener?.invoke(items[pos], items.filterIndexed { i, _ -> i in selected })
        }
    }

    override fun getItemCount(): Int = items.size
}
