/*
 * Handles a tap on a category name by swapping the learn panel to a LearnCoursesFragment for that
 * category. It marks the hosting Dashboard as one level into its tab history with the back button
 * shown. It then passes the category's name, id and program year id as arguments and pushes the
 * swap onto the back stack under "learn", so going back returns to the category list.
 */
package app.enrollment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brilevo.empower.Dashboard;
import com.brilevo.empower.R;

public class CategoryClickListener implements View.OnClickListener {
    public final int position;
    public final CategoryAdapter adapter;

    public CategoryClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }



    @Override
    public void onClick(View v) {
        final CourseCategoriesFragment fragment = adapter.fragment;
        final int position = this.position;

                ((Dashboard) fragment.getActivity()).tabHistoryIndex = 1;
                ((Dashboard) fragment.getActivity()).backButtonVisible = true;
                fragment.backButton.setVisibility(View.VISIBLE);
                FragmentManager fragmentManager = fragment.getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment learnCoursesFragment = new LearnCoursesFragment();
                Bundle bundle = new Bundle();
                // The position indexes the fragment's filteredCategories list, not the adapter's
                // list. Both lists must hold the same entries in the same order when the tap
                // happens.
                bundle.putString("name", fragment.filteredCategories.get(position).name);
                bundle.putInt("id", fragment.filteredCategories.get(position).id);
                bundle.putInt("program_year_id", fragment.filteredCategories.get(position).programYearId);

                learnCoursesFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.fragment_learn_new, learnCoursesFragment);
                fragmentTransaction.addToBackStack("learn");
                fragmentTransaction.commit();
            }
        }
