/*
 * Base for presenters that keep their view only through a weak reference. Callers attach a view,
 * check isViewAttached or null-check getView before using it, and detach when the view is done.
 */
package app.core;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<T> {
    //view持有WeakReference，可以避免view有内存泄漏
    protected Reference<T> viewRef;

    /**
     * P 与之对应的 V
     */
    public void attachView(T view){
        viewRef = new WeakReference<T>(view);
    }

    /**
     * 得到View对象
     */
    public T getView(){
        return viewRef != null  ? viewRef.get() : null ;
    }

    public boolean isViewAttached(){
        // Returns false both before attachView has been called and after the garbage collector has
        // reclaimed the view.
        return viewRef != null && viewRef.get() !=null ;
    }

    /**
     * 销毁P与V的关联，通过执行 viewRef.clear() ，该方法指向的引用将被gc回收
     */
    public void detachView(){
        if(viewRef !=null){
            viewRef.clear();
            viewRef =null ;
        }
    }

}
