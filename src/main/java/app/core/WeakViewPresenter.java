/*
 * getIView returns null both after detachView and after the garbage collector has cleared the
 * view, so callers check isViewAttached or test for null before each use.
 */
package app.core;

import java.lang.ref.WeakReference;

/**
 *  使用弱引用的 Presenter 基类
 *
 *  @param <T>  presenter 作用的 IView
 */
public class WeakViewPresenter<T> {

    private WeakReference<T> viewRef;

    public void attachView(T view){
        // A null view is ignored and any earlier reference is kept.
        if(view != null){
            viewRef = new WeakReference<T>(view);
        }
    }

    public void detachView(){
        if(viewRef != null){
            viewRef.clear();
            viewRef = null;
        }
    }

    public T getIView(){
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached(){
        // False when detached or when the referenced view has already been collected.
        return (viewRef != null)&&(viewRef.get() != null);
    }
}
