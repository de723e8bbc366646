package com.welleto.clinic.model;

/**
 * Element type of StuffResponse. Nothing reads its members, so it declares none.
 */
public class Stuff {
}
