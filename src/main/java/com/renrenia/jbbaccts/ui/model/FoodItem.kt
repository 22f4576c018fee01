package com.renrenia.jbbaccts.ui.model

import androidx.annotation.DrawableRes

/**
 * One food of the calorie grids: its icon, its name and its calories (kcal).
 */
data class FoodItem(@DrawableRes val iconRes: Int, val name: String, val calories: Int)
