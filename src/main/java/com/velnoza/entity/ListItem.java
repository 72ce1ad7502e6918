package com.velnoza.entity;

/**
 * One page of the store list.
 */
public class ListItem {
}
