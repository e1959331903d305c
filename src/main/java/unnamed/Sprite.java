/*
 * Abstract base for game objects, holding current and previous position, direction, speed, health
 * and status flags; subclasses supply update.
 */
package unnamed;

public abstract class Sprite {

    public byte dirX = -1;
    public byte dirY = -1;
    public int prevX;
    public int prevY;
    public int posX;
    public int posY;
    public int speed;
    public byte state = 1;
    public boolean active = false;
    public byte health = 0;
    public byte phase = 0;
    public byte frameCount = 2;
    public boolean hit = false;
    public boolean dead = false;
    public byte mode = 0;

    public abstract void update();

    public void resetPosition() {
        prevX = -999999999;
        prevY = -999999999;
    }
}
