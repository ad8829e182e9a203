/*
 * Callback for a custom touch helper that lets rows be dragged vertically and always swiped left,
 * up to the width of an action area. Drag decisions and events go to an optional MyCallback. The
 * slide type set through setType and a slide view width of 0 are reported back to the helper.
 * onChildDraw clamps and applies the swipe offset itself and logs every frame.
 */
package com.obrevio.melleria.itemtouch;

import android.graphics.Canvas;
import android.util.Log;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class PlusItemSlideCallback extends WItemTouchHelperPlus.Callback {
    
    private MyCallback myCallBack;
    /**
     * Returned as is by getItemSlideType; null until setType is called.
     */
    private String type;

    public PlusItemSlideCallback(MyCallback myCallBack) {
        this.myCallBack = myCallBack;
    }

    public void setType(String type){
        this.type=type;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder){
        // The left swipe is always offered here together with up and down dragging; there is no
        // per-row switch.
        return makeMovementFlags(ItemTouchHelper.UP|ItemTouchHelper.DOWN, ItemTouchHelper.LEFT);
      }

      @Override
    public boolean isLongPressDragEnabled() {
          if(myCallBack!= null ){
              return myCallBack.isLongPressDragEnabled();
          }
          // Without a callback, long-press dragging stays enabled.
          return true;
      }


    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public String getItemSlideType() {
        return type;
    }

    /**
     * Package-private override; the width reported to the helper is always 0.
     */
    @Override
    int getSlideViewWidth() {
        return 0;
    }

    @Override
    public void isDragFinish() {
        if(myCallBack!= null ){
           myCallBack.isDragFinish();
        }
    }

    @Override
    public void longclick(int position, float x, float y) {
        if(myCallBack!= null ){
            myCallBack.longclick(position,x,y);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if(myCallBack!= null ){
            return myCallBack.onMove(recyclerView,viewHolder,target);
        }
        // With no callback a move is never accepted.
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState,
                            boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (viewHolder instanceof SlideSwapAction){
                SlideSwapAction action = (SlideSwapAction) viewHolder;

                // keep the swipe within the width of the action area
                float actionWidth = -action.getActionWidth();
                // actionWidth is the negative of the area width, so dX cannot go further left than
                // the area: width 150 and dX -400 gives -150.
                if (dX < actionWidth) {
                    dX = actionWidth;
                }
                // The swipe translation is applied directly rather than through super, so only
                // SlideSwapAction holders move during a swipe.
                action.ItemView().setTranslationX(dX);
            }

        }else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
        // Runs on every draw frame in any state; in the swipe state it logs the clamped dX.
        Log.v("mtest", "onChildDraw"+ dX+ "  "+viewHolder.getAdapterPosition());

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }
    /**
     * Empty, so a completed swipe leaves the row and the adapter unchanged.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }




    /**
     * Four hooks the owner must supply; slide type and width are not part of it.
     */
    public static abstract class MyCallback {

        public abstract boolean onMove(RecyclerView recyclerView , RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder);

        public abstract boolean isLongPressDragEnabled();

        public abstract void isDragFinish();

        public abstract void longclick(int position, float x, float y);


    }




}
