/*
 * Sets up a moving object from five values and, on each update, steps it along the angle captured
 * at setup time when dirX is 101 and active is false. It then hands itself to ActorLogic, calling
 * setCurrent, update and draw in that order.
 */
package unnamed;

public class ActorType extends Sprite {
   public static byte shotBullet = 1;
   public static byte shotBlueBomb = 2;
   public static byte shotSuperBomb = 3;
   public static byte shotRedBomb = 4;
   public int angle = 0;
   public int worldX;
   public int worldY;

   public ActorType() {
      this.dirX = 100;
      this.prevX = -999999999;
      this.prevY = -999999999;
      this.posX = 3;
      this.posY = 3;
      this.speed = 5;
      this.active = false;
   }

   public void configure(byte dirX, byte dirY, int prevX, int prevY, byte state) {
      this.dirX = dirX;
      this.dirY = dirY;
      this.prevX = prevX;
      this.prevY = prevY;
      this.state = state;
      this.active = false;
      this.posX = 3;
      this.posY = 3;
      this.speed = 5;
      // The heading is copied once here, so later changes to GameScreen.angle do not steer an
      // object that is already configured.
      this.angle = GameScreen.angle;
      // Position is kept scaled by Trig.scale so sub-pixel steps add up.
      this.worldX = prevX * Trig.scale;
      this.worldY = prevY * Trig.scale;
      if (dirY == shotBlueBomb || dirY == shotRedBomb) {
         this.posX = 9;
         this.posY = 9;
      }

      // This check runs after the bomb check, so when both apply, posX and posY end at 7.
      if (dirX == 101) {
         this.posX = 7;
         this.posY = 7;
      }

   }

   public void update() {
      if (this.dirX == 101 && !this.active) {
         this.speed = 10;
         // sinScaled(angle + 90) gives the cosine part for the X step. The Y step is subtracted
         // because screen Y grows downward.
         int stepY = Trig.sinScaled(this.angle) * this.speed;
         int stepX = Trig.sinScaled(this.angle + 90) * this.speed;
         this.worldX += stepX;
         this.worldY -= stepY;
         // Scaled world coordinates are divided back down so prevX and prevY hold whole positions.
         this.prevX = this.worldX / Trig.scale;
         this.prevY = this.worldY / Trig.scale;
      }

      ActorLogic.setCurrent(this);
      ActorLogic.update();
      ActorLogic.draw();
   }
}
