/*
 * Draws the board picture, pieces, cursor, level number and pressed buttons from images TGame
 * loads into static fields. PrintScreen sets the row slant that SelectItem reuses, so it must run
 * first in each paint.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TGameScreen {

    int delta;
    public static int BG_IND;
    public static Image[] masNums = new Image[6];
    public static Image IMG_X, IMG_O, IMG_frame, IMG_BG, IMG_CUR, IMG_but2, IMG_but4, IMG_but6, IMG_but8;

    public void PrintFrame(Graphics g) {
        g.drawImage(IMG_frame, 0, 0, 0);
    }

    /**
     * Level 7 follows the final win and is shown as 6, since masNums holds six images indexed from
     * level 1.
     */
    public void PrintLevel(Graphics g, int level) {
        if (level > 6) {
            level = 6;
        }
        g.drawImage(masNums[level - 1], TGame.pos_LevelX, TGame.pos_LevelY, 0);
    }

    public TGameScreen() {
        BG_IND = 1;
        Load_BG();
    }

    /**
     * Each row shifts left by delta, 3 pixels per row, and pieces are centred in the cursor cell;
     * cell (2, 1) starts at itemX + 2 * (cursor width - 1) - 3 before centring. Value 1 draws an
     * X, any other non-zero value an O.
     */
    public void PrintScreen(Graphics g) {
        delta = 3;
        g.drawImage(IMG_BG, TGame.pos_BoardX, TGame.pos_BoardY, 0);
        for (int x = 0; x <= TGame.masX - 1; x++) {
            for (int y = 0; y <= TGame.masY - 1; y++) {
                if (TGame.mas[x][y] != 0) {
                    int nx = TGame.itemX + (IMG_CUR.getWidth() - 1) * x - y * delta + (IMG_CUR.getWidth() / 2 - IMG_X.getWidth() / 2);
                    int ny = TGame.itemY + (IMG_CUR.getHeight() + 1) * y;
                    if (TGame.mas[x][y] == 1) {
                        g.drawImage(IMG_X, nx, ny, 0);
                    } else {
                        g.drawImage(IMG_O, nx, ny, 0);
                    }
                }
            }
        }
    }

    public void SelectItem(Graphics g, int xx, int yy) {
        int nx = TGame.itemX + (IMG_CUR.getWidth() - 1) * xx - yy * delta;
        int ny = TGame.itemY + (IMG_CUR.getHeight() + 1) * yy;
        // Either element draws the same cursor image; any other value draws none.
        if (TPlayer.typeElem == 1) {
            g.drawImage(IMG_CUR, nx, ny, 0);
        } else if (TPlayer.typeElem == 2) {
            g.drawImage(IMG_CUR, nx, ny, 0);
        }


    }

    /**
     * A failed load keeps the previous background.
     */
    public void Load_BG() {
        try {
            IMG_BG = Image.createImage("/176/bg" + BG_IND + ".png");
        } catch (Exception ex) {
        }
    }

    public void PrintButtons(Graphics g) {
        if (TGame.keyBut2) {
            g.drawImage(IMG_but2, 89, 171, 0);
        }
        if (TGame.keyBut4) {
            g.drawImage(IMG_but4, 71, 178, 0);
        }
        if (TGame.keyBut6) {
            g.drawImage(IMG_but6, 101, 178, 0);
        }
        if (TGame.keyBut8) {
            g.drawImage(IMG_but8, 89, 183, 0);
        }
    }
}
