/*
 * Wraps FragmentManager transactions to add, replace, remove, show or hide one fragment, each
 * committed with commitAllowingStateLoss. That kind of commit does not throw when the host has
 * already saved its state, but the change can be lost if that state is later restored. Every
 * method does nothing when the manager is null. Only addFragment puts its change on the back
 * stack.
 */
package jp.prirevia.umobile.ucallmax.utility;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment関係utility
 */
public class FragmentUtil
{
    /**
     * Fragment追加
     * @param fm FragmentManager
     * @param fragment fragment
     * @param containerViewId container ID
     * @param tag 次のフラグメントを特定する文字列（フラグメント名）
     */
    public static void addFragment(FragmentManager fm, @NonNull Fragment fragment, int containerViewId, @Nullable String tag)
    {
        if (fm == null) {
            return;
        }

        // A fragment already holding the same tag is removed in its own transaction first, so only
        // the new fragment is found under that tag afterwards.
        Fragment removeFragment = fm.findFragmentByTag(tag);
        if (removeFragment != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(removeFragment);
            transaction.commitAllowingStateLoss();
        }

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(containerViewId, fragment, tag);
        // Back pops this addition; the separate removal above is not on the back stack, so it is
        // not undone.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Fragment差し替え
     * @param fm FragmentManager
     * @param fragment fragment
     * @param containerViewId container ID
     * @param tag 次のフラグメントを特定する文字列（フラグメント名）
     */
    public static void replaceFragment(FragmentManager fm, @NonNull Fragment fragment, int containerViewId, @Nullable String tag)
    {
        if (fm == null) {
            return;
        }

        FragmentTransaction transaction = fm.beginTransaction();
        // replace drops every fragment in the container before adding the new one, and with no
        // back stack entry Back does not bring them back.
        transaction.replace(containerViewId, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Fragment削除
     * @param fm FragmentManager
     * @param fragment fragment
     */
    public static void removeFragment(FragmentManager fm, @NonNull Fragment fragment)
    {
        if (fm == null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Fragment表示
     * @param fm FragmentManager
     * @param fragment fragment
     */
    public static void showFragment(FragmentManager fm, @NonNull Fragment fragment)
    {
        if (fm == null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        // show and hide change only visibility; the fragment stays added and keeps its views.
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Fragment非表示
     * @param fm FragmentManager
     * @param fragment fragment
     */
    public static void hideFragment(FragmentManager fm, @NonNull Fragment fragment)
    {
        if (fm == null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.hide(fragment);
        transaction.commitAllowingStateLoss();
    }
}
