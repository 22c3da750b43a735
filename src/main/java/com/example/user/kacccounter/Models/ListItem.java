/*
 * Empty class that declares no fields or methods.
 */
package com.example.user.kacccounter.Models;

public class ListItem {
}
