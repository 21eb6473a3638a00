/*
 * Empty class with no fields or methods, so only its type carries meaning.
 */
package cn.ixnolin.school.event;

public class ProductListChangeEvent {
}
