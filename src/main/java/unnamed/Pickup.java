/*
 * Builds a pickup at a given position with dirX and phase 48 and speed 1 plus Config.speedBonus.
 * Each update runs ActorLogic.chaseTarget and then draw on it.
 */
package unnamed;

public class Pickup extends Sprite {
   public Pickup(int x, int y) {
      this.dirX = 48;
      this.prevX = x;
      this.prevY = y;
      this.posX = 15;
      this.posY = 15;
      // Speed rises with Config.speedBonus, one step per value.
      this.speed = 1 + Config.speedBonus;
      this.active = false;
      this.frameCount = 1;
      this.phase = 48;
   }

   public void update() {
      ActorLogic.setCurrent(this);
      ActorLogic.chaseTarget();
      ActorLogic.draw();
   }
}
