/*
 * Supplies one shared reference code. It is read first from the application property "refcode";
 * when that is absent, it comes from the "key: value" lines of the bundled /resource.dat.
 * getInstance builds the object on the first call, and later calls return that same object without
 * reading their argument.
 */
package unnamed;

import com.rennovel.game.MyMidlet;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;

public final class AppConfig {
    private String refCode;
    private static AppConfig instance;
    private Hashtable properties = new Hashtable();

    private AppConfig(MyMidlet midlet) {
        this.refCode = midlet.getAppProperty("refcode");
        if (this.refCode == null) {
            // fall back to the bundled "key: value" resource file
            try {
                this.loadProperties("/resource.dat");
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            this.refCode = this.properties.get("refcode").toString();
        }
    }

    public static AppConfig getInstance(MyMidlet midlet) {
        if (instance == null) {
            instance = new AppConfig(midlet);
        }
        return instance;
    }

    private void loadProperties(String path) throws IOException {
        Reader reader = new InputStreamReader(this.getClass().getResourceAsStream(path));
        StringBuffer line = new StringBuffer("");
        while (true) {
            int ch;
            // Character 10 (newline) or end of input (-1) closes a line. This means a last line
            // with no newline is still parsed before returning, and trim strips any carriage
            // return. Example: "refcode : abc\r" stores key "refcode" with value "abc".
            if ((ch = reader.read()) == 10 || ch == -1) {
                String lineStr = line.toString();
                int colonIndex;
                // Only the first colon splits, so the value keeps any later colons. A line with no
                // colon, or one that starts with a colon, is skipped, and a repeated key keeps its
                // last value.
                if ((colonIndex = lineStr.indexOf(58)) > 0) {
                    this.properties.put(lineStr.substring(0, colonIndex).trim(), lineStr.substring(colonIndex + 1).trim());
                }
                line.delete(0, line.length());
            }
            if (ch == -1) {
                return;
            }
            line.append((char)ch);
        }
    }

    public final String getRefCode() {
        return this.refCode;
    }
}
