/*
 * Lets list rows be dragged up and down and swiped left only as far as an action area. Each
 * decision hook forwards to the MyCallback given to the constructor. When that callback is null,
 * each hook returns a fixed default. During a swipe onChildDraw moves the row itself, and when a
 * drag starts onSelectedChanged tints the row with the colour passed to setcolor.
 */
package com.obrevio.melleria.itemtouch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class MianItemSlideCallback extends MyItemTouchHelper.Callback {
    
    /**
     * Receives every forwarded hook; may be null, in which case each method below returns its own
     * default.
     */
    private MyCallback myCallBack;
    /**
     * Background applied to a row when a drag starts; stays 0, which is fully transparent as an
     * Android colour int, until setcolor is called.
     */
    private int selectedcolor;

    public MianItemSlideCallback(MyCallback myCallBack) {
        this.myCallBack = myCallBack;
    }
    public void setcolor(int selectedcolor){
        this.selectedcolor=selectedcolor;
    }

    /**
     * Up and down dragging is always offered; the left swipe is dropped only when a callback
     * exists and its Canmoveleft returns false.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder){
        if(myCallBack!= null ){
            if(myCallBack.Canmoveleft()){
                return makeMovementFlags(ItemTouchHelper.UP|ItemTouchHelper.DOWN, ItemTouchHelper.LEFT);
            }else{
                return makeMovementFlags(ItemTouchHelper.UP|ItemTouchHelper.DOWN, 0);
            }

        }
        // With no callback the left swipe stays enabled.
        return makeMovementFlags(ItemTouchHelper.UP|ItemTouchHelper.DOWN, ItemTouchHelper.LEFT);
      }
    
    /**
     * Without a callback this and the two drag switches below all answer true.
     */
    @Override
    public boolean islongmode() {
        if(myCallBack!= null ){
            return myCallBack.islongmode();
            }
        return true;
    }

    @Override
    public boolean isPressDragEnable(int position) {
        if(myCallBack!= null ){
            return myCallBack.isPressDragEnabled(position);
        }
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        if(myCallBack!= null ){
            return myCallBack.isLongPressDragEnabled();
        }
        return true;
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

    /**
     * Whether the dragged holder may take the target's place is left to the callback; with no
     * callback every move is refused.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if(myCallBack!= null ){
            return myCallBack.onMove(recyclerView,viewHolder,target);
        }
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState,
                            boolean isCurrentlyActive) {
        // Example: with an action width of 200 px, a swipe to dX = -350 is held at -200, while
        // -120 passes unchanged; a positive dX is never clamped.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (viewHolder instanceof SlideSwapAction){
                SlideSwapAction action = (SlideSwapAction) viewHolder;

                // keep the swipe within the width of the action area
                float actionWidth = -action.getActionWidth();
                if (dX < actionWidth) {
                    dX = actionWidth;
                }
                // The offset is set directly and super is not called while swiping, so a holder
                // that is not a SlideSwapAction does not move during a swipe.
                action.ItemView().setTranslationX(dX);
            }

        }else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }
    /**
     * Left empty, so a finished swipe never removes or changes the row here.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (viewHolder != null){
            // Only the start of a drag tints the row; swipe and idle changes leave the background
            // as it is.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG){
                viewHolder.itemView.setBackgroundColor(selectedcolor);
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }


    /**
     * Contract the owner implements to answer the enablement questions and receive drag events.
     */
    public static abstract class MyCallback {

        public abstract boolean onMove(RecyclerView recyclerView , RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder);

        public abstract boolean isLongPressDragEnabled();

        public abstract void isDragFinish();

        public abstract boolean isPressDragEnabled(int position);

        public abstract void longclick(int position, float x, float y);

        public abstract boolean islongmode();

        public abstract boolean Canmoveleft();



    }




}
