/*
 * Works out which handset platform is running and which raw key codes its soft, clear and special
 * keys send, so that mapKeyCode can turn any raw code into the game's own key constants. The
 * single instance is built at class initialisation. Its constructor first picks a platform string,
 * then each detect method branches on that string and, for some platforms, confirms a candidate
 * code by the name the canvas gives it. Each detect method catches its own failures and falls back
 * to a fixed code, and the detected codes are assigned only in the constructor.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class PlatformKeys
{

    /**
     * One of "nokia", "SE", "samsung", "motorola", "siemens", "LG" or "NA"; "LG" has no branch in
     * any detect method, so it gets each method's default code.
     */
    private String platform;
    private int leftSoftKey;
    private int rightSoftKey;
    /**
     * For extraSoftKey, clearKey and specialKey, 0 is the result where no key is detected.
     */
    private int extraSoftKey;
    private int clearKey;
    private int specialKey;
    /**
     * Used only to ask for key names and game actions; instance field initialisers run before the
     * constructor body, so it exists when the detect methods run.
     */
    private final Canvas canvas = new GameView();
    /**
     * Built eagerly, so detection runs once, before the first getInstance call returns.
     */
    private static final PlatformKeys instance = new PlatformKeys();

    /**
     * platform has to be set first because every detect method branches on it; the key detections
     * use only platform and canvas, so their order does not matter.
     */
    private PlatformKeys()
    {
        this.platform = PlatformKeys.detectPlatform();
        System.out.println("FlatForm Name: " + this.platform);

        this.leftSoftKey = this.detectLeftSoftKey();
        System.out.println("SOFTKEY_LEFT: " + this.leftSoftKey);

        this.rightSoftKey = this.detectRightSoftKey();
        this.extraSoftKey = this.detectExtraSoftKey();
        this.clearKey = this.detectClearKey();
        this.specialKey = this.detectSpecialKey();
    }

    /**
     * Returns at the first match: the platform property for "nokia" or "SE", then a chain of
     * Class.forName probes, ending at "NA". A missing property makes indexOf throw, which the
     * empty catch swallows so that probing still runs.
     */
    private static String detectPlatform()
    {
        // Check the platform property for Nokia and Sony Ericsson
        try
        {
            String property = System.getProperty("microedition.platform");
            // The substring match is case-sensitive, and "nokia" wins if the property contains
            // both names.
            if (property.indexOf("Nokia") != -1)
            {
                return "nokia";
            }

            if (property.indexOf("SonyEricsson") != -1)
            {
                return "SE";
            }

        }
        catch (Throwable t0)
        {
        }
        try
        {
            // Any Throwable from a probe, including a missing class error, counts as absent and
            // moves on to the next probe.
            Class.forName("com.samsung.util.Vibration");
            return "samsung";
        }
        catch (Throwable t1)
        {
            try
            {
                // Four classes are tried in turn for "motorola"; any one present is enough.
                Class.forName("com.motorola.multimedia.Vibrator");
                return "motorola";
            }
            catch (Throwable t2)
            {
                try
                {
                    Class.forName("com.motorola.graphics.j3d.Effect3D");
                    return "motorola";
                }
                catch (Throwable t3)
                {
                    try
                    {
                        Class.forName("com.motorola.multimedia.Lighting");
                        return "motorola";
                    }
                    catch (Throwable t4)
                    {
                        try
                        {
                            Class.forName("com.motorola.multimedia.FunLight");
                            return "motorola";
                        }
                        catch (Throwable t5)
                        {
                            try
                            {
                                Class.forName("com.siemens.mp.io.File");
                                return "siemens";
                            }
                            catch (Throwable t6)
                            {
                                try
                                {
                                    // Likewise, any of four classes gives "LG".
                                    Class.forName("mmpp.media.MediaPlayer");
                                    return "LG";
                                }
                                catch (Throwable t7)
                                {
                                    try
                                    {
                                        Class.forName("mmpp.phone.Phone");
                                        return "LG";
                                    }
                                    catch (Throwable t8)
                                    {
                                        try
                                        {
                                            Class.forName("mmpp.lang.MathFP");
                                            return "LG";
                                        }
                                        catch (Throwable t9)
                                        {
                                            try
                                            {
                                                Class.forName("mmpp.media.BackLight");
                                                return "LG";
                                            }
                                            catch (Throwable t10)
                                            {
                                                return "NA";
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * On "motorola", reads the names of codes -21, 21 and -20 and picks the first whose
     * upper-cased name has SOFT and 1, then the first with SOFT and LEFT, otherwise -21. For
     * example, if -21 is rejected and 21 is named Soft1, the result is 21. "siemens" gives -1;
     * every other platform and any thrown error give -6.
     */
    private int detectLeftSoftKey()
    {
        try
        {
            if (this.platform.equals("motorola"))
            {
                String soft1 = "";
                String soft2 = "";
                String soft3 = "";
                // Each lookup is wrapped on its own, so a code the canvas rejects keeps an empty
                // name and only drops out as a candidate.
                try
                {
                    soft1 = this.canvas.getKeyName(-21).toUpperCase();
                }
                catch (IllegalArgumentException e1)
                {
                }
                try
                {
                    soft2 = this.canvas.getKeyName(21).toUpperCase();
                }
                catch (IllegalArgumentException e1)
                {
                }
                try
                {
                    soft3 = this.canvas.getKeyName(-20).toUpperCase();
                }
                catch (IllegalArgumentException e1)
                {
                }

                // The numbered form is checked on all three codes before the LEFT form, so a SOFT1
                // name on a later code beats a SOFT LEFT name on an earlier one.
                if (soft1.indexOf("SOFT") >= 0 && soft1.indexOf("1") >= 0)
                {
                    return -21;
                }

                if (soft2.indexOf("SOFT") >= 0 && soft2.indexOf("1") >= 0)
                {
                    return 21;
                }

                if (soft3.indexOf("SOFT") >= 0 && soft3.indexOf("1") >= 0)
                {
                    return -20;
                }

                if (soft1.indexOf("SOFT") >= 0 && soft1.indexOf("LEFT") >= 0)
                {
                    return -21;
                }

                if (soft2.indexOf("SOFT") >= 0 && soft2.indexOf("LEFT") >= 0)
                {
                    return 21;
                }

                if (soft3.indexOf("SOFT") >= 0 && soft3.indexOf("LEFT") >= 0)
                {
                    return -20;
                }

                return -21;
            }
            if (this.platform.equals("nokia"))
            {
                return -6;
            }
            if (this.platform.equals("samsung"))
            {
                return -6;
            }
            if (this.platform.equals("siemens"))
            {
                return -1;
            }
            if (this.platform.equals("SE"))
            {
                return -6;
            }
            if (this.platform.equals("NA"))
            {
                return -6;
            }

            return -6;
        }
        catch (Throwable t)
        {
            return -6;
        }
    }

    /**
     * For Motorola, -22 is tried before 21 and 22, and a name with SOFT and 2 beats one with SOFT
     * and RIGHT; the default is -7. Siemens uses -4 only if its name contains SOFT along with 4 or
     * RIGHT. On an unrecognised platform the first code from -125 up whose name contains SOFT along
     * with 2, 4 or RIGHT is used. All other cases, and any failure, give -7.
     */
    private int detectRightSoftKey()
    {
        try
        {
            if (this.platform.equals("motorola"))
            {
                String soft1 = "";
                String soft2 = "";
                String soft3 = "";
                try
                {
                    soft1 = this.canvas.getKeyName(21).toUpperCase();
                }
                catch (IllegalArgumentException e1)
                {
                }
                try
                {
                    soft2 = this.canvas.getKeyName(-22).toUpperCase();
                }
                catch (IllegalArgumentException e1)
                {
                }
                try
                {
                    soft3 = this.canvas.getKeyName(22).toUpperCase();
                }
                catch (IllegalArgumentException e1)
                {
                }
                if (soft2.indexOf("SOFT") >= 0 && soft2.indexOf("2") >= 0)
                {
                    return -22;
                }
                if (soft1.indexOf("SOFT") >= 0 && soft1.indexOf("2") >= 0)
                {
                    return 21;
                }

                if (soft3.indexOf("SOFT") >= 0 && soft3.indexOf("2") >= 0)
                {
                    return 22;
                }

                if (soft2.indexOf("SOFT") >= 0 && soft2.indexOf("RIGHT") >= 0)
                {
                    return -22;
                }

                if (soft1.indexOf("SOFT") >= 0 && soft1.indexOf("RIGHT") >= 0)
                {
                    return 21;
                }

                if (soft3.indexOf("SOFT") >= 0 && soft3.indexOf("RIGHT") >= 0)
                {
                    return 22;
                }

                return -7;
            }
            if (this.platform.equals("nokia"))
            {
                return -7;
            }
            if (this.platform.equals("samsung"))
            {
                return -7;
            }
            if (this.platform.equals("siemens"))
            {
                // A failing lookup here is not caught locally; it ends in the outer catch and
                // gives -7.
                String soft = this.canvas.getKeyName(-4).toUpperCase();
                if (soft.indexOf("SOFT") >= 0)
                {
                    if (soft.indexOf("4") >= 0)
                    {
                        return -4;
                    }
                    if (soft.indexOf("RIGHT") >= 0)
                    {
                        return -4;
                    }
                }
                return -7;
            }
            if (this.platform.equals("SE"))
            {
                return -7;
            }
            if (this.platform.equals("NA"))
            {
                // Scans upward from -125 to 125, so the first match from the negative end wins;
                // upper-casing lets SOFT match in any case.
                int keyCode = -125;
                int keyMax = 125;
                while (keyCode <= keyMax)
                {
                    // Code 0 is never looked up; the loop moves straight to 1.
                    if (keyCode == 0)
                    {
                        keyCode++;
                    }
                    String soft = "";
                    // RuntimeException is caught per code, so one rejected code does not end the
                    // scan.
                    try
                    {
                        soft = this.canvas.getKeyName(keyCode).toUpperCase();
                    }
                    catch (RuntimeException e1)
                    {
                    }
                    if ((soft.indexOf("SOFT") >= 0) && ((soft.indexOf("2") >= 0)
                            || (soft.indexOf("4") >= 0)
                            || (soft.indexOf("RIGHT") >= 0)))
                    {
                        return keyCode;
                    }

                    keyCode++;
                }
                return -7;
            }

            return -7;
        }
        catch (Throwable t)
        {
        }
        return -7;
    }

    /**
     * On "motorola" -23 and on "nokia" -5 are used only if the canvas names them with SOFT; "SE"
     * always gets -10; every other platform and any thrown error give 0.
     */
    private int detectExtraSoftKey()
    {
        try
        {
            if (this.platform.equals("motorola"))
            {
                String soft3 = this.canvas.getKeyName(-23).toUpperCase();
                if (soft3.indexOf("SOFT") >= 0)
                {
                    return -23;
                }
                return 0;
            }
            if (this.platform.equals("nokia"))
            {
                String soft2 = this.canvas.getKeyName(-5).toUpperCase();
                if (soft2.indexOf("SOFT") >= 0)
                {
                    return -5;
                }
                return 0;
            }
            if (this.platform.equals("samsung"))
            {
                return 0;
            }
            if (this.platform.equals("siemens"))
            {
                return 0;
            }
            if (this.platform.equals("SE"))
            {
                return -10;
            }
        }
        catch (Throwable t)
        {
        }
        return 0;
    }

    /**
     * "nokia" and "SE" always get -8, whatever -8 is named, since each of their branches returns
     * -8; "samsung" gets -8 only if the name contains CLEAR. Other platforms get 0, but a thrown
     * error gives -8, so a "samsung" whose lookup fails still ends with -8.
     */
    private int detectClearKey()
    {
        try
        {
            if (this.platform.equals("motorola"))
            {
                return 0;
            }
            if (this.platform.equals("nokia"))
            {
                String clear = this.canvas.getKeyName(-8).toUpperCase();
                if (clear.indexOf("CLEAR") >= 0)
                {
                    return -8;
                }
                return -8;
            }
            if (this.platform.equals("samsung"))
            {
                String clear = this.canvas.getKeyName(-8).toUpperCase();
                if (clear.indexOf("CLEAR") >= 0)
                {
                    return -8;
                }
                return 0;
            }
            if (this.platform.equals("siemens"))
            {
                return 0;
            }
            if (this.platform.equals("SE"))
            {
                String c = this.canvas.getKeyName(-8).toUpperCase();
                if (c.indexOf("CLEAR") >= 0)
                {
                    return -8;
                }
                if (c.indexOf("C") >= 0)
                {
                    return -8;
                }
                return -8;
            }
            return 0;
        }
        catch (Throwable t)
        {
        }
        return -8;
    }

    /**
     * Only "SE" gets a special key, -11; every other platform and any thrown error give 0.
     */
    private int detectSpecialKey()
    {
        try
        {
            if (this.platform.equals("motorola"))
            {
                return 0;
            }
            if (this.platform.equals("nokia"))
            {
                return 0;
            }
            if (this.platform.equals("samsung"))
            {
                return 0;
            }
            if (this.platform.equals("siemens"))
            {
                return 0;
            }
            if (this.platform.equals("SE"))
            {
                return -11;
            }
        }
        catch (Throwable t)
        {
        }
        return 0;
    }

    /**
     * Converts a raw key code to the game's key constants, giving 254 for anything unrecognised.
     * Digit, star and pound are tested first. A digit key therefore always maps to its number, even
     * where getGameAction would report it as a direction.
     */
    public final int mapKeyCode(int keyCode)
    {
        switch (keyCode)
        {
            case Canvas.KEY_NUM0:
            {
                return 200;//KEY_NUM0;
            }
            case Canvas.KEY_NUM1:
            {
                return 201;//KEY_NUM1;
            }
            case Canvas.KEY_NUM2:
            {
                return 202;//KEY_NUM2;
            }
            case Canvas.KEY_NUM3:
            {
                return 203;//KEY_NUM3;
            }
            case Canvas.KEY_NUM4:
            {
                return 204;//KEY_NUM4;
            }
            case Canvas.KEY_NUM5:
            {
                return 205;//KEY_NUM5;
            }
            case Canvas.KEY_NUM6:
            {
                return 206;//KEY_NUM6;
            }
            case Canvas.KEY_NUM7:
            {
                return 207;//KEY_NUM7;
            }
            case Canvas.KEY_NUM8:
            {
                return 208;//KEY_NUM8;
            }
            case Canvas.KEY_NUM9:
            {
                return 209;//KEY_NUM9;
            }
            case Canvas.KEY_STAR:
            {
                return 212;//KEY_STAR;
            }
            case Canvas.KEY_POUND:
            {
                return 211;//KEY_POUND;
            }
        }

        // Detected codes are tested in this order, and the first match wins when two coincide: on
        // "motorola", where clear and special are both 0, a raw 0 maps to -204 rather than -205.
        if (keyCode == this.leftSoftKey)
        {
            return -201;//KEY_SOFTKEY_LEFT;
        }
        if (keyCode == this.rightSoftKey)
        {
            return -202;//KEY_SOFTKEY_RIGHT;
        }
        if (keyCode == this.clearKey)
        {
            return -204;//KEY_CLEAR;
        }
        if (keyCode == this.specialKey)
        {
            return -205;//KEY_SPECIAL;
        }
        if (keyCode == this.extraSoftKey)
        {
            return -203;//KEY_SOFTKEY_EXTRA;
        }
        // A raw -50 maps to -207 on every platform, but only after the detected keys have been
        // tried.
        if (keyCode == -50)
        {
            return -207;
        }

        //Try to use game actions to handle any other key
        try
        {
            // getGameAction throws IllegalArgumentException for an invalid key code, which also
            // yields 254.
            int gameAction = this.canvas.getGameAction(keyCode);
            // Only the four directions and fire are mapped; the other game actions, and 0 for no
            // action, fall through to 254.
            if (gameAction == Canvas.UP)
            {
                return 221;//KEY_UP;
            }
            if (gameAction == Canvas.DOWN)
            {
                return 222;//KEY_DOWN;
            }
            if (gameAction == Canvas.LEFT)
            {
                return 223;//KEY_LEFT;
            }
            if (gameAction == Canvas.RIGHT)
            {
                return 224;//KEY_RIGHT;
            }
            if (gameAction == Canvas.FIRE)
            {
                return 225;//KEY_FIRE;
            }
        }
        catch (IllegalArgumentException e)
        {
            return 254;//UNKNOWN_KEY
        }
        return 254;//UNKNOWN_KEY
    }

    /**
     * Returns the instance built at class initialisation; no detection runs here.
     */
    public static PlatformKeys getInstance()
    {
        return instance;
    }
}
