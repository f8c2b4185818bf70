package com.android.idcl.andicopter.picasso;

import com.android.idcl.andicopter.application.ViewController;

import java.util.Stack;

/**
 * The activity's stack of screens; the top one is the screen that shows.
 */
public class ViewManager {

    private static ViewManager mViewManagerInstance;

    private final Stack<ViewController> mScreenStack = new Stack<ViewController>();
    private ViewController mHomeView;

    public static ViewManager getInstance() {
        if (mViewManagerInstance == null)
            mViewManagerInstance = new ViewManager();

        return mViewManagerInstance;
    }

    public static void nullifyViewManagerInstance() {
        mViewManagerInstance = null;
    }

    public ViewController getCurrentView() {
        return mScreenStack.isEmpty() ? null : mScreenStack.peek();
    }

    /**
     * With bAddPrevView false the current screen is dropped, so the new one takes its place. A
     * screen that is already on the stack moves to the top rather than standing there twice.
     */
    public void pushScreenStack(ViewController viewController, boolean bAddPrevView) {
        if (!bAddPrevView && !mScreenStack.isEmpty())
            mScreenStack.pop();

        mScreenStack.remove(viewController);
        mScreenStack.push(viewController);
    }

    public void popScreenStack() {
        if (!mScreenStack.isEmpty())
            mScreenStack.pop();
    }

    public void setHomeView(ViewController viewController) {
        mHomeView = viewController;
    }

    /**
     * Pops until the home screen is on top; without a home screen on the stack the bottom screen
     * stays.
     */
    public void popTillHomeView() {
        while (mScreenStack.size() > 1 && mScreenStack.peek() != mHomeView)
            mScreenStack.pop();
    }
}
