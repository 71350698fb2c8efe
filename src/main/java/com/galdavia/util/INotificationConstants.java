/*
 * An empty class: it declares no fields, methods or constants.
 */
package com.galdavia.util;

public class INotificationConstants {
}
