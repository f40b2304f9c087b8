/*
 * Adds no behaviour of its own and only fixes BasePresenter's view type to Tag.
 */
package app.core;

public class EmptyPresenter extends BasePresenter<Tag> {

}
