package com.xw.fwcore.interfaces;

import com.xw.base.KeepIntact;

/**
 * 不混淆标记，同 KeepIntact
 */
public interface IKeepIntact extends KeepIntact {
}
