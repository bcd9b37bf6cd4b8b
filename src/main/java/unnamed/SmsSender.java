package unnamed;

import com.rennovel.game.MainGameScreen;
import com.rennovel.game.MyMidlet;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

// SmsSender — handles sending actual SMS messages via J2ME WMA API
// Sends sms:// URI using Connector/MessageConnection
// Applies a bonus chosen by GameScreen.shopIndex after a successful send
public final class SmsSender implements Runnable {

    /** SMS sending status: 0 = success, 1 = error */
    public static int sendStatus;

    private MessageConnection connection;
    private TextMessage message;

    // App context reference (set from constructor)
    private AppContext context;

    // Phone number and SMS text to send (set via sendSms())
    private String phoneNumber = "";
    private String text = "";

    public static String welcomeText;
    public static String helpText;

    /** Registration keyword; replaced from the resources in the constructor */
    public static String regTag = "BG APACHE REG";

    /**
     * Overwrites the static texts and regTag, so every instance shares the values loaded last.
     */
    public SmsSender(AppContext ctx, Config config) {
        connection = null;
        message = null;
        this.context = ctx;
        MyMidlet midlet = ((MainGameScreen)context.owner).app;
        welcomeText = Resources.getInstance(midlet).formatSmsNumber(6);
        helpText = Resources.getInstance(midlet).formatSmsNumber(5);
        regTag = Resources.getInstance(midlet).buildSmsMessage("UP");
    }

    // No-op constructor
    public SmsSender() {
    }

    /**
     * Initiates an SMS send operation in a background thread.
     * @param phoneNumber Destination phone number
     * @param text SMS body text
     */
    public final void sendSms(String phoneNumber, String text) {
        // Stored in fields because run() takes no arguments; each call starts its own thread.
        this.phoneNumber = phoneNumber;
        this.text = text;
        (new Thread(this)).start();
    }

    public final void run() {
        try {
            connection = (MessageConnection)Connector.open((new StringBuffer()).append("sms://").append(phoneNumber).toString());
            message = (TextMessage)connection.newMessage("text");
            message.setPayloadText(text);
            connection.send(message);
            // The bonus is applied only after send returns without throwing; an exception skips it
            // and leaves sendStatus at 1. A shopIndex outside 0..5 grants nothing but still
            // counts as success.
            switch(GameScreen.shopIndex)
            {
            case 0:
                // Five increments, five more lives.
                GameScreen.player.lives++;
                GameScreen.player.lives++;
                GameScreen.player.lives++;
                GameScreen.player.lives++;
                GameScreen.player.lives++;
                break;

            case 1:
                GameScreen.player.blinkCount = 11;
                GameScreen.player.invincible = true;
                break;

            case 2:
                GameScreen.player.stats[2] += 200;
                GameScreen.player.stats[3] += 200;
                break;

            case 3:
                GameScreen.player.stats[5] += 15;
                break;

            case 4:
                GameScreen.player.stats[0] += 10;
                break;

            case 5:
                GameScreen.player.stats[4] += 10;
                break;
            }

            sendStatus = 0;
        }
        catch(Exception e)
        {
            sendStatus = 1;
        }
        finally {
            try{
            	connection.close();
            	// Reached on both the success and the error path.
            	GameScreen.state = 8;
            }catch (Exception e) { }
        }
    }
}
