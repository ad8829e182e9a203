/*
 * Colour callback receiving a Boolean joint flag, an int colour and a UserDao.
 */
package com.obrevio.melleria.impletems;

import com.obrevio.melleria.dao.UserDao;

public interface ChooseColor {
    void setcolor(Boolean joint, int color, UserDao user);
}
