/*
 * The picker shows data by index over the range 0 to size-1, with no wrapping.
 */
package app.step.counter.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/**
 * Wheel of step targets given as text; [selected] is the shown value.
 */
class StepPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NumberPicker(context, attrs) {

    private var data: List<String> = emptyList()

    fun setData(data: List<String>) {
        this.data = data
        // displayedValues is cleared first, because NumberPicker throws when the range grows past
        // the length of the current array.
        displayedValues = null
        minValue = 0
        maxValue = (data.size - 1).coerceAtLeast(0)
        displayedValues = data.toTypedArray()
        wrapSelectorWheel = false
    }

    var selected: String
        get() = data[value]
        set(item) {
            // An item not in the list gives index -1, which is raised to 0, so the first entry is
            // selected.
            value = data.indexOf(item).coerceAtLeast(0)
        }

    fun setOnSelectListener(listener: (String) -> Unit) {
        setOnValueChangedListener { _, _, newVal -> listener(data[newVal]) }
    }
}
