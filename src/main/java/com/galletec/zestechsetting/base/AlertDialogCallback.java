/*
 * Single-method callback for an OK action; the implementer decides what happens next.
 */
package com.galletec.zestechsetting.base;

public interface AlertDialogCallback {
    void okPress();
}
