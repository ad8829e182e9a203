/*
 * A single no-argument hook named getdate; despite its name it returns void.
 */
package com.obrevio.melleria.impletems;

public interface TaskNotififidataset {
    void getdate();
}
