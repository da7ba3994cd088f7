/*
 * Holds the in-game menu state (a mode, a selected index into four fixed entries, and the soft-key
 * images), draws it, and saves or loads one byte of game level in a record store named "XO".
 * setMode switches between mode 0, which draws only the soft keys, and mode 1, which also draws a
 * centred window listing the entries, and resets the selection. printMenu reads canLoad and
 * TPlayer.level to hide the Load and Save rows. saveGame drops the store before writing, so the
 * level goes into record 1 of a fresh store, the record loadGame reads.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class TMenu {
    public boolean canLoad;
    public RecordStore myStore;
    private int mode=0;
    /**
     * Index into masMenu, kept in 0..3 by itemUp and itemDown; hidden rows are still counted.
     */
    private int selItem;
    private String masMenu[]={"Новая игра","Сохранить","Загрузить","Выход"};
    public Image IMG_SOFT1=null;
    public Image IMG_SOFT2=null;
    public Image IMG_SOFT3=null;
    public Image IMG_Znak1;
    public Image IMG_Znak2;

    public Image leftButton=null;
    public Image rightButton=null;

    public Image IMG_WINDOW=null;

    public void itemUp(){
        if (selItem>0)selItem--;
    }

    public void itemDown(){
        if (selItem<masMenu.length-1)selItem++;
    }

    public int getMode(){
        return mode;
    }

    public int getSelItem(){
        return selItem;
    }

    public void clearStore(){
        try{
            myStore=RecordStore.openRecordStore("XO", false);
            // Any exception, such as the store not existing yet, is swallowed.
            if (myStore.getNumRecords()>0)myStore.deleteRecord(1);
            myStore.closeRecordStore();
            RecordStore.deleteRecordStore("XO");
        }catch(Exception ex){

        }
    }

    public void saveGame(){
        try{
            clearStore();
            byte b[] =new byte [1];
            // Only the low byte of level is kept; loadGame reads it back as a signed byte.
            b[0] = (byte) TPlayer.level;
            myStore=RecordStore.openRecordStore("XO", true);

            myStore.addRecord(b, 0, b.length);
            myStore.closeRecordStore();
        }catch(Exception ex){

        }
        // Outside the try, so this is set even when the write throws.
        canLoad=true;
    }

    public void loadGame(){
        try{
            myStore=RecordStore.openRecordStore("XO", true);
            if (myStore.getNumRecords()>0){
                byte b[] = myStore.getRecord(1);
                TPlayer.level=b[0];
            }
            myStore.closeRecordStore();
        }catch(Exception ex){

        }

    }

    public void setMode(int newMode){
        mode=newMode;
        // Modes other than 0 and 1 keep the previous buttons.
        selItem=0;
        if (mode==0){
            leftButton=IMG_SOFT1;
            rightButton=IMG_SOFT2;
        }
        if (mode==1){
            leftButton=IMG_SOFT3;
            rightButton=IMG_SOFT2;
        }
    }

    public void printMenu(Graphics g){
        if (leftButton!=null)printLeftButton(g);
        if (rightButton!=null)printRightButton(g);
        if (mode==1){
            g.drawImage(IMG_WINDOW, 88-IMG_WINDOW.getWidth()/2, 104-IMG_WINDOW.getHeight()/2, 0);
            int rowHeight=13;
            int padding=5;
            // Content height is 13 px per shown row: four rows give 52, minus 13 for each hidden
            // row.
            int winSpace=masMenu.length*rowHeight;
            if (!canLoad)winSpace-=rowHeight;
            if (TPlayer.level==1)winSpace-=rowHeight;
            int row=-1;
            for(int i = 0; i <= masMenu.length-1; i++){
                // Load shows only after a save, Save is hidden at level 1; row counts shown rows
                // only, so no gaps.
                if (canLoad || i!=2){
                   if (TPlayer.level!=1 || i!=1){
                       row++;
                       if (selItem==i){
                        // The X mark sits 12 px left of the centred label and the O mark 5 px
                        // right of it, each centred on the font height.
                        g.drawImage(TGameScreen.IMG_X, 88-CFont.getWidth(masMenu[i],101)/2-12,
                                104-winSpace/2+row*rowHeight+(CFont.getHeight(101)/2-TGameScreen.IMG_X.getHeight()/2)+padding, 0);
                        g.drawImage(TGameScreen.IMG_O, 88+CFont.getWidth(masMenu[i],101)/2+5,
                                104-winSpace/2+row*rowHeight+(CFont.getHeight(101)/2-TGameScreen.IMG_O.getHeight()/2)+padding, 0);
                       }
                    CFont.drawStringImage(g,masMenu[i],88-CFont.getWidth(masMenu[i],101)/2,104-winSpace/2+padding+row*rowHeight, Graphics.TOP | Graphics.LEFT, 101);
                   }
                }
            }
        }
    }

    private void printLeftButton(Graphics g){
        g.drawImage(IMG_Znak1, 10, 180, 0);
        g.drawImage(leftButton, 10+IMG_Znak1.getWidth(), 180, 0);
    }


    private void printRightButton(Graphics g){
        // Right-aligned 10 px from the screen edge, with the sign image just before the button.
        g.drawImage(IMG_Znak2, TGame.SWidth-rightButton.getWidth()-IMG_Znak2.getWidth()-10, 180, 0);
        g.drawImage(rightButton, TGame.SWidth-rightButton.getWidth()-10, 180, 0);
    }



}
