import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Measures and draws the game's text. No glyph images ship, so every font number (101 is the
 * only one used) is the phone's small bold font, in white, which reads on the board and on the
 * menu window.
 */
public class CFont {

    private static final Font FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    public static int getWidth(String s, int font) {
        return FONT.stringWidth(s);
    }

    public static int getHeight(int font) {
        return FONT.getHeight();
    }

    public static void drawStringImage(Graphics g, String s, int x, int y, int anchor, int font) {
        g.setFont(FONT);
        g.setColor(255, 255, 255);
        g.drawString(s, x, y, anchor);
    }
}
