/*
 * Shows a two-sided mission dialogue at the bottom of the screen, alternating briefing lines
 * (speaker 0, left portrait) with reply lines (speaker 1, right portrait) for the level in
 * GameScreen.level and the language in MyMidlet.langID. update advances a typewriter count,
 * charIndex, on every second call and switches speaker once awaitingInput is set. render then
 * draws the current speaker's portrait, a dark box and the revealed prefix of its line. The flags
 * finished, awaitingInput and lineComplete are public, so code outside can read and change them
 * between calls.
 */
package unnamed;

import com.rennovel.game.MyMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class DialogBox
{

    /**
     * Portrait painted with briefing text; its frame advances once per processed tick while the
     * briefing side is typing.
     */
    private Sprite leftSprite;
    /**
     * Portrait painted with reply text; its size and position also set the text box geometry used
     * by both speakers.
     */
    private Sprite rightSprite;
    private int boxWidth;
    private int boxHeight;
    private int textX;
    private int textY;
    /**
     * Number of wrapped rows shown at once; longer text is paged so only the last group of this
     * many rows is drawn.
     */
    private int linesPerBox;
    /**
     * Characters of the current line revealed so far; it is passed to substring, so it must stay
     * between 0 and that line's length.
     */
    private int charIndex;
    /**
     * Indexes the level's row in all four text tables at once; every level row has the same count
     * in each table, so one index serves briefing and reply alike.
     */
    private int lineIndex;
    /**
     * Splits update calls so the dialogue advances only on every second call.
     */
    private int tickCounter;
    public boolean finished;
    private int speaker;
    /**
     * The starting side; the line index only moves on when switching away from the other side, so
     * one briefing and one reply share each index.
     */
    private int initialSpeaker;
    /**
     * update sets this when a briefing line is fully revealed; nothing in this class sets it for a
     * reply line, so the switch back to briefing waits for it to be set from outside.
     */
    public boolean awaitingInput;
    /**
     * Set once a reply line is fully revealed; while true, update shows each line whole at once
     * and skips the checks that set awaitingInput or lineComplete. In this class only the
     * constructor clears it.
     */
    public boolean lineComplete;
    /**
     * English label at index 0 and Vietnamese at 1, matching how the text branches treat langID 0
     * as English.
     */
    private String buttonLabels[] = {"OK", "Đồng ý"};
    /**
     * Reply lines by level then line; the length of the current level's row also decides when the
     * dialogue finishes.
     */
    private String[][] vietnameseLines =
    {
        // level 0
        {"Vâng, thưa sếp.", "Tôi đã sẵn sàng nghe lệnh."},
        // level 1
        {"Hãy ra lệnh xuất phát thưa chỉ huy"},
        // level 2
        {"Tôi phải làm gì thưa chỉ huy?", "Hãy tin tưởng ở tôi, tôi có thể làm được"},
        // level 3
        {"Vâng, thưa sếp", "Tôi sẽ cẩn thận."},
        // level 4
        {"Vâng, thưa sếp. Tôi sẽ cố gắng."},
        // level 5
        {"Hãy tin tưởng ở chúng tôi, chúng tôi sẽ chiến đấu vì đất nước cho đến khi chết.", "Vâng, thưa sếp."}
    };
    private String[][] englishLines =
    {
        // level 0
        {"Yes, Sir", "Sir, I am ready!"},
        // level 1
        {"Please give the order to attack! Sir"},
        // level 2
        {"What do I need to do now?", "Believe me, I can do it!"},
        // level 3
        {"Yes, Sir.", "I will be careful."},
        // level 4
        {"Yes, Sir. I will try!"},
        // level 5
        {"Believe us! We are willing to fight for the country to death!", "Yes, Sir."}
    };
    private String[][] vietnameseBriefing =
    {
        //level 0
        {"Đã có thông tin về nơi trú ngụ của tên trùm khủng bố Jonny. Bọn chúng đang có một âm mưu khủng khiếp. Chúng ta phải hành động ngay.", "Chúng ta sẽ mở chiến dịch tấn công thẳng vào sào huyệt của chúng, sử dụng lực lượng không quân làm tiên phong. Quốc gia đặt niềm tin vào cậu"},
        //level 1
        {"Trước tiên hãy tấn công vào trung tâm liên lạc của bọn chúng. Trung tâm này được xây dựng trên xa mạc Sahara. Cậu đã sẵn sàng chưa"},
        //level 2
        {"Cậu làm tốt lắm, thông tin liên lạc của bọn chúng đã bị phá hủy. Giờ chúng ta phải phá hủy tuyến đương vận chuyển thức ăn và vũ khí của chúng", "Hãy kiểm tra hệ thống thường xuyên để nhận được hướng dẫn cần thiết. Theo nguồn tin nhận được, xe tăng của chúng sử dụng cả tên lừa và laze. Hãy cẩn thận!"},
        // level 3
        {"Theo thông tin tình báo của chúng tôi, họ đang tiến hành các hoạt động khủng bố đầu tiên trên biển. Hãy để dẫn dắt đội của bạn đến Đại Tây Dương ngay bây giờ! ", "Hãy thận trọng với các tàu của họ. Chỉ huy của họ sắp xếp rất nhiều vũ khí trên đó."},
        //level 4
        {"Tuyệt, chúng ta đã hạ được chúng, tiếp theo chúng ta sẽ tấn công trên đồng cỏ Kansas. Hãy tiến lên!"},
        //level 5
        {"Nơi chốn của Jonny đã được tìm thấy. Chúng ta đã trên con đường hoàn thành nhiệm vụ của mình.", "Tốt, hãy tấn công vào sào huyệt của họ trên bờ biển. Hãy cẩn thận với đội trực thăng của họ. Tôi tin tưởng ở cậu!"}
    };
    // English briefing lines
    private String[][] englishBriefing =
    {
        // level 0
        {"There is information on the hiding place of terrorist Jonny. They are intriguing an evil conspiracy. It's high time to act!", "We will run a campaign to attack straight into the den of them, the air force will be the pioneer. The whole nation put the trust in you!"},
        // level 1
        {"First, let's attack on the communication center of them. The center is built at Sahara. Are you ready?"},
        // level 2
        {"Good job! Their system of communication was disabled. Now we need to ruin their route of transporting food and weapons.", "Check the system regularly to get necessary instructions. I have received the news that they own a tank which can fight using laser and missile. Be careful!"},
        // level 3
        {"According to our intelligence information they are conducting the first terrorist activities at sea. Let's lead your team to the Atlantic right now!", "Take caution with their vessels. Their commander arranges a lot of weapons on it."},
        // level 4
        {"Guys, we are reaching it. Concentrate firepower to destroy grasslands Kansas. Let's go!"},
        // level 5
        {"The hiding place of Johnny and his juniors were found. We are on our way accomplish the mission.", "Good! Let's attack their den on the coast. Be careful with their helicopter team. I believe in you!"}
    };

    /**
     * Places both portraits at the bottom-left corner and sizes the text box to fill the rest of
     * the screen beside the reply portrait; for example, a 176-pixel-wide screen and a 48-pixel
     * portrait give textX 48 and boxWidth 128.
     */
    public DialogBox(GameScreen parent)
    {
        charIndex = 0;
        lineIndex = 0;
        linesPerBox = 3;
        tickCounter = 0;
        // An IOException while building the portraits is printed, not rethrown.
        try
        {
            this.leftSprite = new Sprite(parent.assets.createBriefingImage());
            this.leftSprite.setPosition(0, GameScreen.screenHeight - leftSprite.getHeight());
            this.rightSprite = new Sprite(parent.assets.createReplyImage());
            this.rightSprite.setPosition(0, GameScreen.screenHeight - rightSprite.getHeight());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Geometry comes from the reply portrait only, so both speakers share one box whose left
        // edge is that portrait's right edge.
        this.boxWidth = GameScreen.screenWidth - rightSprite.getWidth();
        this.boxHeight = rightSprite.getHeight();
        this.textX = rightSprite.getX() + rightSprite.getWidth();
        this.textY = rightSprite.getY();
        this.reset(0);
        this.lineComplete = false;
    }

    public final void reset(int me)
    {
        this.speaker = me;
        this.initialSpeaker = me;
        this.awaitingInput = false;
        this.finished = false;
        this.charIndex = 0;
        this.lineIndex = 0;
    }

    /**
     * Each processed tick first handles a pending speaker switch, then reveals one more character
     * of the current side's line.
     */
    public final void update()
    {
        tickCounter++;
        // tickCounter counts 1, then 2; on 2 it goes back to 0, so one call in two does work.
        if (tickCounter > 1)
        {
            tickCounter = 0;
            if (this.awaitingInput && !this.finished)
            {
                // With starting speaker 0 the order is briefing 0, reply 0, briefing 1, reply 1,
                // and so on.
                if (this.speaker != this.initialSpeaker)
                {
                    this.lineIndex++;
                    // For a level with two lines, lineIndex reaching 2 sets finished; the
                    // Vietnamese row gives the count in both languages, which matches because the
                    // row lengths are equal.
                    if (this.lineIndex > this.vietnameseLines[GameScreen.level].length - 1)
                    {
                        this.finished = true;
                    }
                }
                this.charIndex = 0;
                this.awaitingInput = false;
                // Toggles 1 to 0; any other value becomes 1.
                this.speaker = (this.speaker == 1 ? 0 : 1);
            }
            if (!this.finished)
            {
                if (this.speaker == 1)
                {
                    this.rightSprite.nextFrame();
                    // One character per processed tick, so a nine-character line such as "Yes,
                    // Sir." needs nine processed ticks, eighteen calls.
                    this.charIndex++;
                    if (this.lineComplete)
                    {
                        if (MyMidlet.langID == 0)
                        {
                            this.charIndex = this.englishLines[GameScreen.level][this.lineIndex].length();
                        }
                        else
                        {
                            this.charIndex = this.vietnameseLines[GameScreen.level][this.lineIndex].length();
                        }
                    }
                    else if (MyMidlet.langID == 0)
                    {
                        // Reaching exactly the length marks the reply complete; the reply side
                        // never sets awaitingInput itself.
                        if (this.charIndex == this.englishLines[GameScreen.level][this.lineIndex].length())
                        {
                            this.lineComplete = true;
                        }
                    }
                    else if (this.charIndex == this.vietnameseLines[GameScreen.level][this.lineIndex].length())
                    {
                        this.lineComplete = true;
                    }
                }
                else if (this.speaker == 0)
                {
                    this.leftSprite.nextFrame();
                    this.charIndex++;
                    if (this.lineComplete)
                    {
                        if (MyMidlet.langID == 0)
                        {
                            this.charIndex = this.englishBriefing[GameScreen.level][this.lineIndex].length();
                        }
                        else
                        {
                            this.charIndex = this.vietnameseBriefing[GameScreen.level][this.lineIndex].length();
                        }
                    }
                    else if (MyMidlet.langID == 0)
                    {
                        // Once the briefing is fully shown, the next processed tick switches to
                        // the reply without waiting for input.
                        if (this.charIndex == this.englishBriefing[GameScreen.level][this.lineIndex].length())
                        {
                            this.awaitingInput = true;
                        }
                    }
                    else if (this.charIndex == this.vietnameseBriefing[GameScreen.level][this.lineIndex].length())
                    {
                        this.awaitingInput = true;
                    }
                }
            }
        }
    }

    /**
     * Once finished is set, only the button label is drawn.
     */
    public final void render(Graphics g)
    {
        if (!this.finished)
        {
            if (this.speaker == 1)
            {
                g.setColor(30, 30, 30);
                this.rightSprite.paint(g);
                g.fillRect(this.textX, this.textY, this.boxWidth, this.boxHeight);
                g.setColor(255, 255, 255);
                if (MyMidlet.langID == 0)
                {
                    drawWrappedText(g, this.englishLines[GameScreen.level][this.lineIndex], this.charIndex);
                }
                else
                {
                    drawWrappedText(g, this.vietnameseLines[GameScreen.level][this.lineIndex], this.charIndex);
                }
            }
            else
            {
                g.setColor(30, 30, 30);
                this.leftSprite.paint(g);
                g.fillRect(this.textX, this.textY, this.boxWidth, this.boxHeight);
                g.setColor(255, 255, 255);
                if (MyMidlet.langID == 0)
                {
                    drawWrappedText(g, this.englishBriefing[GameScreen.level][this.lineIndex], this.charIndex);
                }
                else
                {
                    drawWrappedText(g, this.vietnameseBriefing[GameScreen.level][this.lineIndex], this.charIndex);
                }
            }
        }
        // Draw the confirm button label
        TextRenderer.drawCentered(g, this.buttonLabels[MyMidlet.langID], 0xff000000, 0xffffffff, GameScreen.screenWidth/2, GameScreen.screenHeight-20);
    }

    /**
     * Word-wraps the first charCount characters into rows and draws the last page of them 20
     * pixels apart from textX, textY. A break is tested only at a space: when the text from the
     * row start up to that space is at least boxWidth - 10 wide, the row is cut at the previous
     * space.
     */
    private void drawWrappedText(Graphics g, String text, int charCount)
    {
        int lineNumber = 0;
        int lastCharStart = 0;
        int lastSpace = 0;
        // Room for ten rows; lineNumber indexes the last filled one.
        String[] lines = new String[10];
        String charsToDraw = text.substring(0, charCount);
        for (int i = 0; i < charCount; i++)
        {
            if (charsToDraw.charAt(i) == ' ')
            {
                if (TextRenderer.stringWidthColored(charsToDraw.substring(lastCharStart, i), 0xff000000, 0xffffffff) >= this.boxWidth - 10)
                {
                    // Cutting at lastSpace instead of i moves the overflowing word to the next
                    // row, which starts with that space.
                    lines[lineNumber] = charsToDraw.substring(lastCharStart, lastSpace);
                    lastCharStart = lastSpace;
                    lineNumber++;
                }
                lastSpace = i;
            }
        }
        // The text after the last cut is the final row; with charCount 0 it is an empty string.
        lines[lineNumber] = charsToDraw.substring(lastCharStart, charCount);

        if (lineNumber < this.linesPerBox)
        {
            for (int i = 0; i <= lineNumber; i++)
            {
                TextRenderer.drawString(g, lines[i], 0xff000000, 0xffffffff, this.textX, this.textY + i * 20);
            }
        }
        else
        {
            // Rounds down to a multiple of linesPerBox: with rows 0 to 4 and three per box,
            // firstLine is 3, and rows 3 and 4 are drawn at offsets 0 and 20.
            int firstLine = lineNumber - lineNumber % this.linesPerBox;
            for (int i = firstLine; i <= lineNumber; i++)
            {
                TextRenderer.drawString(g, lines[i], 0xff000000, 0xffffffff, this.textX, this.textY + (i - firstLine) * 20);
            }
        }
    }
}
