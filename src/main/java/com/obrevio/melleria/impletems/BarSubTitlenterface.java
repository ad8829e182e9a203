package com.obrevio.melleria.impletems;

public interface BarSubTitlenterface {

    /**
     * 点击时获取点击位置和数据
     * @param position 点击位置
     * @param values 当前点击位置的数据
     */
    public void clickSubTitle(int position,String values);
}
