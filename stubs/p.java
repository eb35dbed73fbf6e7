import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

// Stand-in for the banner ad SDK's service: no ad network here. It serves one text banner
// whose link the phone's platform opens; a test may switch it to "no connection".
public class p {

    static boolean offline;

    private MIDlet midlet;
    private String link;

    public p(int appId, int kind, MIDlet midlet) {
        this.midlet = midlet;
        link = "http://localhost/banner?app=" + appId;
    }

    public ak a() {
        if (offline) {
            return null;
        }
        return new ak("text", "Реклама");
    }

    public void a_2() {
        if (link != null) {
            try {
                midlet.platformRequest(link);
            } catch (ConnectionNotFoundException e) {
            }
        }
    }

    public void b() {
        link = null;
    }
}
