/* Stand-in for the WP7ProgressBar library view (not served here): an indeterminate progress bar. */
package ir.alirezabdn.wp7progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class WP7ProgressBar extends ProgressBar {

    public WP7ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        setVisibility(INVISIBLE);
    }

    public void showProgressBar() {
        setVisibility(VISIBLE);
    }
}
