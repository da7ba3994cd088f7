/*
 * Checks the rules by calling the canvas directly: each test starts XO afresh, writes pieces into
 * the static board TGame.mas, then calls checkUp, the phone's SetKof and Xod, the menu keys or
 * paint, and asserts on the board, TPlayer.result and the selected menu row.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules the jobs rest on: the five-in-a-row check, the phone's answer, the menu's hidden rows
 * and the painting of every screen.
 */
public class RulesTest {

    TGame game;

    @Before
    public void start() {
        game = XOTest.startXO();
    }

    @Test
    public void fiveInEachDirectionWinsAndAFullBoardDraws() {
        // Line directions as {first-index step, second-index step}. From (2,5) each run stays on
        // the board; {1,-1}, for example, fills (2,5), (3,4), (4,3), (5,2) and then (6,1).
        int[][] steps = {{0, 1}, {1, 0}, {1, 1}, {1, -1}};
        for (int[] step : steps) {
            game.ClearMas();
            for (int i = 0; i < 4; i++) {
                TGame.mas[2 + i * step[0]][5 + i * step[1]] = 2;
            }
            // Four O pieces are no win, and the fifth must make checkUp return 2, the winner's
            // piece value.
            assertEquals(0, game.checkUp());
            TGame.mas[2 + 4 * step[0]][5 + 4 * step[1]] = 2;
            assertEquals(2, game.checkUp());
        }

        XOTest.fillWithoutFive();
        // Preset to 1 so the draw check shows that checkUp itself sets result 0 and raises the
        // message.
        TPlayer.result = 1;
        assertEquals(0, game.checkUp());
        assertTrue(game.message);
        assertEquals(0, TPlayer.result);
    }

    @Test
    public void phoneBlocksAnOpenFourAndLengthensItsLongerLine() {
        TComp comp = game.comp;
        comp.difficult = 2;
        for (int e = 3; e < 7; e++) {
            TGame.mas[2][e] = 1;
        }
        TGame.mas[7][7] = 2;
        // This is an X open four on row 2 with a lone O elsewhere, and at difficulty 2 the phone
        // must block at (2,2).
        comp.SetKof(2, 6);
        comp.Xod();
        assertEquals(2, TGame.mas[2][2]);
        assertEquals(1, TGame.mas[2][3]);
        assertEquals(2, TGame.mas[7][7]);

        game.ClearMas();
        comp.difficult = 1;
        for (int e = 2; e < 5; e++) {
            TGame.mas[5][e] = 2;
        }
        TGame.mas[8][1] = 1;
        TGame.mas[8][2] = 1;
        comp.SetKof(8, 2);
        comp.Xod();
        // At difficulty 1 the phone lengthens its own three on row 5 to (5,1) instead of answering
        // the X pair at (8,0).
        assertEquals(2, TGame.mas[5][1]);
        assertEquals(0, TGame.mas[8][0]);
    }

    @Test
    public void menuSkipsOnlyTheHiddenRows() {
        // Level 6 with no save: Save shown, Load hidden.
        game.keyPressed(XOTest.FIRE);
        game.keyPressed(Canvas.KEY_NUM0);
        game.keyPressed(XOTest.DOWN);
        assertEquals(1, game.menu.getSelItem());
        game.keyPressed(XOTest.DOWN);
        assertEquals(3, game.menu.getSelItem());
        game.keyPressed(XOTest.UP);
        assertEquals(1, game.menu.getSelItem());
        // With Load unhidden, the next DOWN stops on row 2 instead of jumping to 3.
        game.menu.canLoad = true;
        game.keyPressed(XOTest.DOWN);
        assertEquals(2, game.menu.getSelItem());
    }

    @Test
    public void everyScreenPaints() {
        Image screen = Image.createImage(game.getWidth(), game.getHeight());
        Graphics g = screen.getGraphics();
        game.paint(g);
        game.keyPressed(XOTest.FIRE);
        game.paint(g);
        game.keyPressed(Canvas.KEY_POUND);
        for (int level = 1; level <= 6; level++) {
            TPlayer.level = level;
            game.newLevel(level);
            game.paint(g);
        }
        game.message = true;
        for (int result = 2; result >= 0; result--) {
            TPlayer.result = result;
            game.paint(g);
        }
        // The message is centred on the board: its white text spans evenly around x = 88.
        int[] row = new int[game.getWidth()];
        // left starts past the right edge and right at 0, so left < right holds only once a white
        // pixel is found.
        int left = row.length, right = 0;
        for (int y = 0; y < game.getHeight(); y++) {
            screen.getRGB(row, 0, row.length, 0, y, row.length, 1);
            for (int x = 0; x < row.length; x++) {
                // The alpha byte is masked off, and pure white is the colour CFont draws text in.
                if ((row[x] & 0xffffff) == 0xffffff) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        assertTrue(left < right);
        // left + right is twice the text's centre. With dx 0, text spanning 60 to 116 sums to 176
        // = 2 × 88, and the tolerance of 4 allows a two-pixel shift.
        assertEquals(2 * (88 + game.dx), left + right, 4);

        game.endGame = true;
        game.paint(g);
        game.message = false;
        game.nextLevel = true;
        for (int level = 2; level <= 7; level++) {
            TPlayer.level = level;
            game.paint(g);
        }
    }
}
