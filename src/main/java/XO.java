import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Главный класс приложения
 */
public class XO extends MIDlet{

    private static XO midlet;
    // Дисплей
    private Display display = Display.getDisplay(this);
    // Канва, на которой происходит прорисовка
    public TGame myCanvas;

    // экземпляр игры
    public static TGame instance;

    /** Конструктор */
    public XO(){
        instance=myCanvas;
        // Kept for getMIDlet so other classes can reach the MIDlet.
        midlet=this;
    }

    /** getMIDlet возвращает ссылку на объект midlet */
    public static XO getMIDlet(){
        return midlet;
    }

    /** Запуск приложения */
    public void startApp(){

        // startApp also runs on resume; the TGame built at the first start goes on.
        if (myCanvas == null) {
            myCanvas = new TGame();
        }
        display.setCurrent(myCanvas);
        myCanvas.serviceRepaints();

    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional){
        try{
        instance=null;

        myCanvas=null;
        }catch(Exception e){}

    }

    /** Выход из приложения */
    void quit(){
        // Called directly because the platform does not call destroyApp after notifyDestroyed.
        destroyApp(true);
        notifyDestroyed();
    }
}
