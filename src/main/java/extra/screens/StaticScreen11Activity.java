/*
 * Activity that only shows one fixed layout resource and holds no further logic.
 */
package extra.screens;

import android.app.Activity;
import android.os.Bundle;

public class StaticScreen11Activity extends Activity {
    @Override
    public void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(2131492967);

    }
}
