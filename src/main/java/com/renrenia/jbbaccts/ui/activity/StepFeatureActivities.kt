/*
 * A base activity shows a shared layout and puts its one title resource both in the window title
 * and in its title view. The three subclasses differ only in that resource.
 */
package com.renrenia.jbbaccts.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.renrenia.jbbaccts.R

/**
 * The screens the footmark page opens; each shows its title.
 */
abstract class StepFeatureActivity(@StringRes private val titleRes: Int) : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_feature)
        setTitle(titleRes)
        // The !! throws at creation if the layout has no featureTitle view.
        findViewById<TextView>(R.id.featureTitle)!!.setText(titleRes)
    }
}

/** Opened with the extra "type". */
class HotWordActivity : StepFeatureActivity(R.string.hot_word_title)

class TimekeeperActivity : StepFeatureActivity(R.string.timekeeper_title)

class NearByMedalActivity : StepFeatureActivity(R.string.nearby_medal_title)
