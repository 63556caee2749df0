/*
 * Holds the login cookie values in one shared instance. setCook parses a cookie string into its
 * fields, and callers read them through getInstance. Keys missing from a new string keep their old
 * values.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings;

/**
 * The login cookies of the last setCook call.
 */
public class Cookies {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final Cookies instance = new Cookies();

    public String csrftoken;
    public String sessionid;
    public String urlgen;
    public String ds_user_id;
    public String mcd;
    public String mid;

    public static Cookies getInstance() {
        return instance;
    }

    // Splits "k=v; k=v" and keeps the values of the known keys
    public static void setCook(String cookie) {
        for (String pair : cookie.split(";")) {
            int eq = pair.indexOf('=');
            // A piece without '=' carries no value and is skipped.
            if (eq < 0) {
                continue;
            }
            // Only the first '=' splits, so a value that itself holds '=' stays whole: ' mid=ab=c'
            // keeps 'ab=c'.
            String value = pair.substring(eq + 1).trim();
            // Keys are trimmed because the pieces after '; ' start with a space.
            switch (pair.substring(0, eq).trim()) {
                case "csrftoken": instance.csrftoken = value; break;
                case "sessionid": instance.sessionid = value; break;
                case "urlgen": instance.urlgen = value; break;
                case "ds_user_id": instance.ds_user_id = value; break;
                case "mcd": instance.mcd = value; break;
                case "mid": instance.mid = value; break;
                default: break;
            }
        }
    }
}
