/*
 * Serializable data holder for one user transaction: an id, a creation time and two text fields.
 */
package com.sydetec.dailycast.achilles.http.model;

import java.io.Serializable;

/**
 * Simple model record user transaction.
 */
public class Transaction implements Serializable {
    public String id;
    public long createAt;
    public String exp;
    public String content;
}
