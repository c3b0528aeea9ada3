package renravel.media.repix.magicphotoeditor.model;

/**
 * One entry of the app list's "data" array.
 */
public class AppList {
    public final String appName;
    public final String packageName;

    public AppList(String appName, String packageName) {
        this.appName = appName;
        this.packageName = packageName;
    }
}
