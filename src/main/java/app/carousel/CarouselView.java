/*
 * Runs a moving highlight over eight carousel cells that gradually comes to rest on a chosen cell.
 * startCycle starts a background thread that sleeps for a varying interval and then posts
 * advanceFocus to the UI thread, which moves focus one cell forward with wraparound; a timer task
 * calls slowDown after five seconds. The interval shrinks toward 50 ms while spinning and grows
 * back to 150 ms once slowing, and the cycle stops and reports onItemSelected only at that slowest
 * pace on the target index. The flags are volatile because the worker thread, the timer and the UI
 * thread all touch them; detaching clears the three boolean flags and cancels the timer.
 */
package app.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didiglobal.booster.instrument.ShadowThread;
import com.didiglobal.booster.instrument.ShadowTimer;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.task.api.KeyValue;
import com.welravex.baccts.R;
import app.main.common.view.grid.item.CarouselItem;
import app.main.common.strings.StringDecoder;

public final class CarouselView extends FrameLayout {
   public CarouselItemView firstItem;

   public CarouselItemView secondItem;

   public CarouselItemView thirdItem;

   public CarouselItemView fourthItem;

   public CarouselItemView fifthItem;

   public CarouselItemView sixthItem;

   public CarouselItemView seventhItem;

   /**
    * Eight slots filled by initViews in layout order; their length sets both the wrap point and
    * the round size used by nextInterval.
    */
   public final CarouselItem[] items;

   /**
    * Index of the focused slot, changed only by advanceFocus on the UI thread. It starts at 0 and
    * is not reset between cycles, so each cycle continues from where the last one stopped.
    */
   public int currentIndex;

   public volatile boolean cycling;

   public volatile boolean polling;

   public OnItemListener listener;

   public volatile boolean slowingDown;

   /**
    * Counts every nextInterval call and is never reset, so once the first eight ticks have passed,
    * later cycles speed up from their first tick.
    */
   public volatile int tickCount;

   public final int maxInterval;

   public final int minInterval;

   public volatile int interval;

   public Timer timer;

   public CarouselView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.items = new CarouselItem[8];
      this.maxInterval = 150;
      this.minInterval = 50;
      this.interval = 150;
      this.timer = new ShadowTimer(StringDecoder.decode(""));
      this.initViews();
   }

   // Slows the cycle down once slowDown was called, otherwise speeds it up after each full round.
   private final long nextInterval() {
      ++this.tickCount;
      if (this.slowingDown) {
         // Each slowed tick adds 10 ms, so from 50 ms the pace needs ten ticks to reach 150 ms;
         // after that, stopping waits only for the target index.
         this.interval += 10;
         if (this.interval > this.maxInterval) {
            this.interval = this.maxInterval;
         }
      } else {
         // Integer division is positive from the eighth tick on, so each later tick takes 10 ms
         // off. From 150 ms the interval drops to 140 ms at tick 8 and reaches the 50 ms floor at
         // tick 17.
         if (this.tickCount / this.items.length > 0) {
            this.interval -= 10;
         }

         if (this.interval < this.minInterval) {
            this.interval = this.minInterval;
         }
      }

      return this.interval;
   }

   public final Timer getTimer() {
      return this.timer;
   }

   /**
    * Sleeps in 500 ms steps on its own thread until stopPolling clears polling; an interrupt is
    * printed and the loop keeps going.
    */
   private final void pollLoop() {
      while(this.polling) {
         try {
            Thread.sleep(500L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Runs on the worker thread: each pass waits the next interval and then posts one focus step,
    * so all view work happens on the UI thread. A step posted just before cycling turns false
    * still arrives, and advanceFocus ignores it by checking the flag again.
    */
   private final void cycleLoop(final int targetIndex) {
      while(this.cycling) {
         try {
            long delay = this.nextInterval();
            Thread.sleep(delay);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         this.post(new Runnable() {
            @Override
            public final void run() {
               CarouselView.this.advanceFocus(targetIndex);
            }
         });
      }

   }

   /**
    * Unfocuses the current slot, advances with wraparound, and focuses the new slot; with
    * currentIndex 7, focus moves to slot 0.
    */
   private final void advanceFocus(int targetIndex) {
      if (this.cycling) {
         CarouselItem previous = this.items[this.currentIndex];
         if (previous != null) {
            previous.setFocus(false);
         }
         ++this.currentIndex;
         if (this.currentIndex >= this.items.length) {
            this.currentIndex = 0;
         }

         CarouselItem current = this.items[this.currentIndex];
         if (current != null) {
            current.setFocus(true);
         }

         // Stops once slowed down to the slowest pace and landed on the target.
         if (this.slowingDown && this.interval == this.maxInterval && targetIndex == this.currentIndex) {
            this.cycling = false;
            this.listener.onItemSelected(this.currentIndex);
         }

      }
   }

   private final void onItemClick(View v) {
      OnItemListener listener = this.listener;
      if (listener != null) {
         listener.onClick();
      }

   }

   public final void setOnItemListener(OnItemListener listener) {
      this.listener = listener;
   }

   public final void setTimer(Timer value) {
      this.timer = value;
   }

   /**
    * Recreates the timer if an earlier detach cleared it, then starts a fresh polling thread.
    */
   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      if (this.timer == null) {
         this.timer = new ShadowTimer(StringDecoder.decode(""));
      }
      this.startPolling();
   }

   @Override
   public void onDetachedFromWindow() {
      // Clearing cycling here also ends a running cycleLoop after its current sleep.
      this.stopPolling();
      this.timer.cancel();
      this.timer = null;
      super.onDetachedFromWindow();
   }

   public final void initViews() {
      View root = inflate(this.getContext(), R.layout.carousel, this);
      this.firstItem = root.findViewById(R.id.carousel_item_1);
      this.secondItem = root.findViewById(R.id.carousel_item_2);
      this.thirdItem = root.findViewById(R.id.carousel_item_3);
      this.fourthItem = root.findViewById(R.id.carousel_item_4);
      this.fifthItem = root.findViewById(R.id.carousel_item_5);
      this.sixthItem = root.findViewById(R.id.carousel_item_6);
      this.seventhItem = root.findViewById(R.id.carousel_item_7);
      CarouselItemView eighthItem = root.findViewById(R.id.carousel_item_8);
      CarouselItem[] slots = this.items;
      slots[0] = this.firstItem;
      slots[1] = this.secondItem;
      slots[2] = this.thirdItem;
      slots[3] = this.fourthItem;
      slots[4] = this.fifthItem;
      slots[5] = this.sixthItem;
      slots[6] = this.seventhItem;
      slots[7] = eighthItem;
      ImageView actionView = root.findViewById(R.id.carousel_action);
      if (actionView != null) {
         actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               CarouselView.this.onItemClick(view);
            }
         });
      }

   }

   /**
    * Ignored while a cycle is running. Each cycle restarts at the slowest interval, and a task
    * five seconds later switches it to slowing down. targetIndex must lie between 0 and 7, or no
    * step ever matches it and the cycle keeps spinning.
    */
   public final void startCycle(final int targetIndex) {
      if (!this.cycling) {
         this.cycling = true;
         this.slowingDown = false;
         this.interval = this.maxInterval;
         Thread thread = new ShadowThread(new Runnable() {
            @Override
            public final void run() {
               CarouselView.this.cycleLoop(targetIndex);
            }
         }, StringDecoder.decode(""));
         ShadowThread.setThreadName(thread, StringDecoder.decode(""));
         thread.start();
         this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
               CarouselView.this.slowDown();
            }
         }, 5000L);
      }
   }

   public final void startPolling() {
      this.polling = true;
      Thread thread = new ShadowThread(new Runnable() {
         @Override
         public final void run() {
            CarouselView.this.pollLoop();
         }
      }, StringDecoder.decode(""));
      ShadowThread.setThreadName(thread, StringDecoder.decode(""));
      thread.start();
   }

   public final void stopPolling() {
      this.polling = false;
      this.cycling = false;
      this.slowingDown = false;
   }

   public final void slowDown() {
      this.slowingDown = true;
   }

   /**
    * Fills cells by position. A list with more than eight entries indexes past the slot array, and
    * a shorter list leaves the remaining cells unchanged.
    */
   public final void setData(List<KeyValue> list) {
      if (list != null) {
         int size = list.size();

         for(int i = 0; i < size; ++i) {
            CarouselItem item = this.items[i];
            if (item != null) {
               item.setUi(list.get(i));
            }
         }
      }

   }

   /**
    * onItemSelected fires on the UI thread when a cycle comes to rest; onClick fires when the
    * action image is tapped.
    */
   public static interface OnItemListener {
      void onItemSelected(int index);

      void onClick();
   }
}
