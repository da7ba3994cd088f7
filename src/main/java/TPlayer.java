public class TPlayer {
    public static int typeElem;// X или O
    public static int level;// уровень сложности
    public static boolean canPlay;// Можно ходить
    public static int result;// Результат игры

    // Создание игрока
    public TPlayer() {
        // State is static, so constructing any TPlayer resets it globally.
        typeElem=1;
        level=1;
        result=0;
        canPlay=true;
    }

    public boolean Xod(int x,int y){
        // Only a 0 cell is taken; occupied cells return false.
        if (TGame.mas[x][y]==0){
            TGame.mas[x][y]=typeElem;
            return true;
        }else{
            return false;
        }
    }
}
