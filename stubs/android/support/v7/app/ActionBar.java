package android.support.v7.app;

/**
 * Stand-in for the support library's ActionBar, over the platform one.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /**
     * Shows the up arrow; the manifest's parentActivityName says where it leads.
     */
    public void setDisplayHomeAsUpEnabled(boolean showUp) {
        bar.setDisplayHomeAsUpEnabled(showUp);
    }
}
