/*
 * Serializable base for entities, with a fixed serialVersionUID.
 */
package com.belvodex.hmp_024.base;

import java.io.Serializable;

/**
 * 实体基类
 */
public class AppBaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public AppBaseEntity() {
    }
}
