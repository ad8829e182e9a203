/*
 * Callback delivering a list of strings together with an index.
 */
package com.obrevio.melleria.impletems;

import java.util.ArrayList;

public interface GetResult {
    void result(ArrayList<String> data,int index);
}
