/*
 * Reads the payment settings once from the /payment.conf resource and uses them to build SMS text
 * and destination numbers. getInstance creates the single shared object on first use, which reads
 * the PROVIDER, SMS_PREFIX, SMS_NUMBERS and HASH entries. It then compares an uppercase MD5 hex
 * digest of provider, prefix and numbers, joined by '|', with HASH. buildSmsMessage and
 * formatSmsNumber combine the stored prefix and numbers with values from the caller.
 */
package unnamed;

import com.rennovel.game.MyMidlet;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;

public final class Resources
{
  private MyMidlet midlet;
  private Hashtable config;
  private String provider;
  private String smsPrefix;
  private String smsNumbers;
  private String hash;
  /**
   * Shared across calls; later getInstance calls return it and ignore their midlet argument.
   */
  private static Resources instance;
  
  private Resources(MyMidlet midlet) {
    this.midlet = midlet;
    this.config = new Hashtable();
    try
    {
      loadConfig("/payment.conf");
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    this.provider = this.config.get("PROVIDER").toString();
    this.smsPrefix = this.config.get("SMS_PREFIX").toString();
    this.smsNumbers = this.config.get("SMS_NUMBERS").toString();
    
    this.hash = this.config.get("HASH").toString();
  }
  
  public static Resources getInstance(MyMidlet midlet) {
    if (instance == null) {
      instance = new Resources(midlet);
      Md5Digest md5 = new Md5Digest();
      // The digest input joins the three values with '|': the values P, X and 123 give "P|X|123".
      String key = "" + instance.provider + "|" + instance.smsPrefix + "|" + instance.smsNumbers;
      try {
        md5.update(key, null);
        String ds = md5.digestHex().toUpperCase();
        // When the digest equals the stored HASH, a message is printed and the midlet is told to
        // exit unconditionally.
        if (ds.equals(instance.hash)) {
          System.out.println("Chu ky game khong hop le !");
          midlet.destroyApp(true);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return instance;
  }
  
  private void loadConfig(String url) throws IOException {
    // Characters are decoded with the platform's default encoding, one read() at a time.
    Reader r = new InputStreamReader(getClass().getResourceAsStream(url));
    StringBuffer bf = new StringBuffer("");
    while (true) {
      int i = r.read();
      // Code 10 is a line feed and -1 is end of stream. Both end the current line, so a last line
      // without a newline is still stored.
      if ((i == 10) || (i == -1)) {
        String l = bf.toString();
        int j = l.indexOf('=');
        // lines without a key are skipped
        if (j > 0) {
          String key = l.substring(0, j).trim();
          // trim drops the carriage return of CRLF files. It also drops the line feed at the front
          // of each following line, which gets there because the newline is appended to the buffer
          // after the line is processed.
          String value = l.substring(j + 1).trim();
          this.config.put(key, value);
        }
        bf.delete(0, bf.length());
      }
      if (i == -1) {
        break;
      }
      bf.append((char)i);
    }
  }
  

  public final String buildSmsMessage(String msgBody)
  {
    // Joins prefix, body and the AppConfig reference code with single spaces.
    return "" + this.smsPrefix + " " + msgBody + " " + AppConfig.getInstance(this.midlet).getRefCode();
  }
  

  public final String formatSmsNumber(int number)
  {
    // Keeps characters 0, 2 and 3 of SMS_NUMBERS and puts number in place of character 1, so
    // "ABCD" with 5 gives "A5CD". SMS_NUMBERS needs at least four characters.
    return "" + this.smsNumbers.charAt(0) + "" + number + "" + this.smsNumbers.charAt(2) + "" + this.smsNumbers.charAt(3);
  }
}
