/*
 * An Activity subclass that adds no members and inherits all behavior.
 */
package com.jaldatia.artemis;

import android.app.Activity;

public class ArtemisActivity extends Activity {
}
