/*
 * Empty model class that declares no fields, constructors or methods.
 */
package com.welleto.clinic.model;

public class Category {
}
