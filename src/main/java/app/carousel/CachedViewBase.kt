package app.carousel

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.splash.SplashFragment

/** The launcher and gate screen: it holds the splash page. */
class CachedViewBase : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, SplashFragment()).commitNow()
        }
    }
}
