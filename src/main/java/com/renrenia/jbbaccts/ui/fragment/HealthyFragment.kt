/*
 * Shows five four-column grids of food items (staples, vegetables, meats, fruits, milks), each
 * item with a calorie value, and turns the user's picks into a calorie total and a step count.
 * onCreateView inflates the binding and pads the content for the status bar. A coroutine then
 * fills the item lists once, off the main thread, and gives each grid a FoodAdapter whose
 * selection callback overwrites the matching selected field. The calculate button sums those
 * fields through getTotalCalories and shows calories and calories times 20. The start button sends
 * the shown step text to the listener in a Bundle under "steps".
 */
package com.renrenia.jbbaccts.ui.fragment

import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.renrenia.jbbaccts.R
import com.renrenia.jbbaccts.databinding.FragmentHealthyBinding
import com.renrenia.jbbaccts.ui.adapter.FoodAdapter
import com.renrenia.jbbaccts.ui.decoration.GridItemDecoration
import com.renrenia.jbbaccts.ui.listener.StartListener
import com.renrenia.jbbaccts.ui.model.FoodItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HealthyFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView. The click handlers and the setup
     * coroutine use the local fragBinding instead of this field.
     */
    private var binding: FragmentHealthyBinding? = null
    /**
     * Receives the step Bundle when start is pressed. It stays null until setListener is called,
     * and while it is null a start click does nothing.
     */
    private var listener: StartListener? = null
    /**
     * Current selection of one grid each, null until that grid first reports a change.
     */
    var selectedStaples: List<FoodItem>? = null
    var selectedVegetables: List<FoodItem>? = null
    var selectedMeats: List<FoodItem>? = null
    var selectedFruits: List<FoodItem>? = null
    var selectedMilks: List<FoodItem>? = null
    /**
     * Full item lists, filled by loadFoodItems and handed by reference to the adapters. They
     * belong to the fragment rather than the view, so they outlive a destroyed view and are filled
     * only once.
     */
    var staples = mutableListOf<FoodItem>()
    var vegetables = mutableListOf<FoodItem>()
    var meats = mutableListOf<FoodItem>()
    var fruits = mutableListOf<FoodItem>()
    var milks = mutableListOf<FoodItem>()

    /**
     * Stores the listener and always returns true. The let block only runs the assignment and
     * yields true.
     */
    fun setListener(listener: StartListener): Boolean = let {
        this.listener = listener; true
    }

    /**
     * Adds the calories of every selected item across the five categories. A category whose
     * adapter has never reported a change is null and adds nothing. For example, one 240 staple
     * and one 50 milk give 290.
     */
    fun getTotalCalories(): Int {
        var total = 0
        selectedStaples?.forEach { total += it.calories }
        selectedVegetables?.forEach { total += it.calories }
        selectedMilks?.forEach { total += it.calories }
        selectedFruits?.forEach { total += it.calories }
        selectedMeats?.forEach { total += it.calories }
        return total
    }

    /**
     * Appends eight items to each list, each with a drawable, a localized name and a calorie
     * value. Nothing is cleared first, so a second call would double every list; onCreateView
     * prevents that by checking staples first. Reading resources needs the fragment to be
     * attached.
     */
    fun loadFoodItems() {
        // 主食
        staples.add(FoodItem(R.drawable.ic_food_staple1, resources.getString(R.string.food_staple1), 240))
        staples.add(FoodItem(R.drawable.ic_food_staple2, resources.getString(R.string.food_staple2), 110))
        staples.add(FoodItem(R.drawable.ic_food_staple3, resources.getString(R.string.food_staple3), 220))
        staples.add(FoodItem(R.drawable.ic_food_staple4, resources.getString(R.string.food_staple4), 60))
        staples.add(FoodItem(R.drawable.ic_food_staple5, resources.getString(R.string.food_staple5), 230))
        staples.add(FoodItem(R.drawable.ic_food_staple6, resources.getString(R.string.food_staple6), 380))
        staples.add(FoodItem(R.drawable.ic_food_staple7, resources.getString(R.string.food_staple7), 110))
        staples.add(FoodItem(R.drawable.ic_food_staple8, resources.getString(R.string.food_staple8), 250))
        // 蔬菜
        vegetables.add(FoodItem(R.drawable.ic_food_vegetables1, resources.getString(R.string.food_vegetables1), 80))
        vegetables.add(FoodItem(R.drawable.ic_food_vegetables2, resources.getString(R.string.food_vegetables2), 40))
        vegetables.add(FoodItem(R.drawable.ic_food_vegetables3, resources.getString(R.string.food_vegetables3), 20))
        vegetables.add(FoodItem(R.drawable.ic_food_vegetables4, resources.getString(R.string.food_vegetables4), 50))
        vegetables.add(FoodItem(R.drawable.ic_food_vegetables5, resources.getString(R.string.food_vegetables5), 20))
        vegetables.add(FoodItem(R.drawable.ic_food_vegetables6, resources.getString(R.string.food_vegetables6), 40))
        vegetables.add(FoodItem(R.drawable.ic_food_vegetables7, resources.getString(R.string.food_vegetables7), 10))
        vegetables.add(FoodItem(R.drawable.ic_food_vegetables8, resources.getString(R.string.food_vegetables8), 20))
        // 肉类
        meats.add(FoodItem(R.drawable.ic_food_meatagee1, resources.getString(R.string.food_meatagee1), 140))
        meats.add(FoodItem(R.drawable.ic_food_meatagee2, resources.getString(R.string.food_meatagee2), 170))
        meats.add(FoodItem(R.drawable.ic_food_meatagee3, resources.getString(R.string.food_meatagee3), 120))
        meats.add(FoodItem(R.drawable.ic_food_meatagee4, resources.getString(R.string.food_meatagee4), 200))
        meats.add(FoodItem(R.drawable.ic_food_meatagee5, resources.getString(R.string.food_meatagee5), 150))
        meats.add(FoodItem(R.drawable.ic_food_meatagee6, resources.getString(R.string.food_meatagee6), 200))
        meats.add(FoodItem(R.drawable.ic_food_meatagee7, resources.getString(R.string.food_meatagee7), 190))
        meats.add(FoodItem(R.drawable.ic_food_meatagee8, resources.getString(R.string.food_meatagee8), 160))
        // 水果
        fruits.add(FoodItem(R.drawable.ic_food_fruit1, resources.getString(R.string.food_fruit1), 50))
        fruits.add(FoodItem(R.drawable.ic_food_fruit2, resources.getString(R.string.food_fruit2), 50))
        fruits.add(FoodItem(R.drawable.ic_food_fruit3, resources.getString(R.string.food_fruit3), 90))
        fruits.add(FoodItem(R.drawable.ic_food_fruit4, resources.getString(R.string.food_fruit4), 50))
        fruits.add(FoodItem(R.drawable.ic_food_fruit5, resources.getString(R.string.food_fruit5), 30))
        fruits.add(FoodItem(R.drawable.ic_food_fruit6, resources.getString(R.string.food_fruit6), 40))
        fruits.add(FoodItem(R.drawable.ic_food_fruit7, resources.getString(R.string.food_fruit7), 30))
        fruits.add(FoodItem(R.drawable.ic_food_fruit8, resources.getString(R.string.food_fruit8), 60))
        // 牛奶
        milks.add(FoodItem(R.drawable.ic_food_milk1, resources.getString(R.string.food_milk1), 50))
        milks.add(FoodItem(R.drawable.ic_food_milk2, resources.getString(R.string.food_milk2), 70))
        milks.add(FoodItem(R.drawable.ic_food_milk3, resources.getString(R.string.food_milk3), 880))
        milks.add(FoodItem(R.drawable.ic_food_milk4, resources.getString(R.string.food_milk4), 130))
        milks.add(FoodItem(R.drawable.ic_food_milk5, resources.getString(R.string.food_milk5), 330))
        milks.add(FoodItem(R.drawable.ic_food_milk6, resources.getString(R.string.food_milk6), 480))
        milks.add(FoodItem(R.drawable.ic_food_milk7, resources.getString(R.string.food_milk7), 350))
        milks.add(FoodItem(R.drawable.ic_food_milk8, resources.getString(R.string.food_milk8), 30))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        val fragBinding = FragmentHealthyBinding.inflate(inflater, container, false)
        binding = fragBinding

        // Looks up the platform status_bar_height dimension by name and uses it as top padding. If
        // the id is 0 or the lookup throws, the size becomes 0, and 28dp is used instead. dp is
        // converted with density plus 0.5 and then truncated: at density 3, 28dp gives 84.5, which
        // becomes 84px. The 48dp bottom padding becomes 144px.
        context?.resources?.let { res ->
            val statusHeightId = res.getIdentifier("status_bar_height", "dimen", "android")
            val statusHeightPx = if (statusHeightId > 0) {
                runCatching { res.getDimensionPixelSize(statusHeightId) }.getOrDefault(0)
            } else 0
            val topPx = if (statusHeightPx != 0) statusHeightPx
            else (28 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            fragBinding.layoutContent.setPadding(0, topPx, 0, (48 * Resources.getSystem().displayMetrics.density + 0.5f).toInt())
        }

        // This scope belongs to the fragment rather than to its view, so the setup continues to
        // run against fragBinding even if the view is torn down first.
        lifecycleScope.launch {
            // Declared lateinit because they are assigned once the food items are loaded and read
            // only after that.
            lateinit var staplesAdapter: FoodAdapter
            lateinit var vegAdapter: FoodAdapter
            lateinit var meatAdapter: FoodAdapter
            lateinit var fruitAdapter: FoodAdapter
            lateinit var milkAdapter: FoodAdapter

            // The lists are loaded once; a recreated view reuses them.
            withContext(Dispatchers.IO) { if (staples.isEmpty()) loadFoodItems() }

            // This runs after withContext resumes on the lifecycleScope dispatcher, which is the
            // main thread.
            // Every grid has four columns, matching the span count given to its decoration.
            fragBinding.rvStaple.layoutManager = GridLayoutManager(context, 4)
            fragBinding.rvStaple.addItemDecoration(GridItemDecoration(4, 0, 0, 0))

            fragBinding.rvVegetables.layoutManager = GridLayoutManager(context, 4)
            fragBinding.rvVegetables.addItemDecoration(GridItemDecoration(4, 0, 0, 0))

            fragBinding.rvMeat.layoutManager = GridLayoutManager(context, 4)
            fragBinding.rvMeat.addItemDecoration(GridItemDecoration(4, 0, 0, 0))

            fragBinding.rvFruit.layoutManager = GridLayoutManager(context, 4)
            fragBinding.rvFruit.addItemDecoration(GridItemDecoration(4, 0, 0, 0))

            fragBinding.rvMilk.layoutManager = GridLayoutManager(context, 4)
            fragBinding.rvMilk.addItemDecoration(GridItemDecoration(4, 0, 0, 0))

            // Each adapter gets the fragment's own list instance plus a background drawable for
            // its category.
            staplesAdapter = FoodAdapter(staples, R.drawable.bg_food_staple)
            vegAdapter = FoodAdapter(vegetables, R.drawable.bg_food_vegetables)
            meatAdapter = FoodAdapter(meats, R.drawable.bg_food_meatagee)
            fruitAdapter = FoodAdapter(fruits, R.drawable.bg_food_fruit)
            milkAdapter = FoodAdapter(milks, R.drawable.bg_food_milk)

            fragBinding.rvStaple.adapter = staplesAdapter
            fragBinding.rvVegetables.adapter = vegAdapter
            fragBinding.rvMeat.adapter = meatAdapter
            fragBinding.rvFruit.adapter = fruitAdapter
            fragBinding.rvMilk.adapter = milkAdapter

            // Each callback replaces the whole selection field with the list the adapter reports
            // and ignores the first argument. Calculate therefore sees the latest selection of
            // each grid.
            staplesAdapter.setOnSelectedChangeListener { _, list -> selectedStaples = list }
            vegAdapter.setOnSelectedChangeListener { _, list -> selectedVegetables = list }
            meatAdapter.setOnSelectedChangeListener { _, list -> selectedMeats = list }
            fruitAdapter.setOnSelectedChangeListener { _, list -> selectedFruits = list }
            milkAdapter.setOnSelectedChangeListener { _, list -> selectedMilks = list }
        }

        // Each click recomputes from the current selections. Steps are calories times 20 in Int
        // arithmetic, so 290 calories show 5800 steps.
        fragBinding.btnCalculate.setOnClickListener {
            lifecycleScope.launch {
                // The sum runs on the IO dispatcher while the selection fields are written on the
                // main thread. The text views are set only after the coroutine resumes on the main
                // thread.
                val calories = withContext(Dispatchers.IO) { getTotalCalories() }
                fragBinding.tvCalories.setText(calories.toString())
                fragBinding.tvSteps.setText((calories * 20).toString())
            }
        }

        fragBinding.btnStart.setOnClickListener {
            // Start is refused with a toast until calculate has put some text in the calories
            // view. Once any calculation has run, later clicks pass, even if the selection has
            // changed since.
            if (TextUtils.isEmpty(fragBinding.tvCalories.text)) {
                Toast.makeText(context, resources.getText(R.string.healthy_calculate_tip), Toast.LENGTH_SHORT).show()
            } else {
                val result = Bundle()
                // The steps are sent as the displayed text, not as a number, so the receiver has
                // to parse the string.
                result.putString("steps", fragBinding.tvSteps.text.toString())
                listener?.start(result)
            }
        }

        // binding was assigned a few lines above, so the non-null assertion holds here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view hierarchy be released. onCreateView sets
        // it again when the view is recreated.
        binding = null
    }
}
