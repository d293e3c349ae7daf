package ui.click;

import android.view.View;

public class ClickHandler {

    // Both handlers always throw a NullPointerException.
    public void onClick(View view) { throw null; }
    public boolean onLongClick(View view) { throw null; }
}
