/*
 * Runs a step-goal screen. The user picks a target step count and grants activity recognition. The
 * fragment then starts and binds StepService, whose progress callback drives a progress bar and
 * count text until the target is reached. The target comes from the "steps" argument or from a
 * picker dialog. It is held as text and parsed to Int wherever it is used. Starting the service
 * also makes sure a StepRecord for today exists, then reruns updateMedal and refreshes the medal
 * grid. A medal dialog, shown automatically on first run, sets the header medal image.
 */
package com.renrenia.jbbaccts.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.renrenia.jbbaccts.ui.activity.HotWordActivity
import com.renrenia.jbbaccts.ui.activity.NearByMedalActivity
import com.renrenia.jbbaccts.ui.activity.TimekeeperActivity
import com.renrenia.jbbaccts.ui.service.StepService

import kotlinx.coroutines.launch

import app.step.counter.R
import app.step.counter.data.SpUtil
import app.step.counter.data.db.StepDatabase
import app.step.counter.data.db.StepRecord
import app.step.counter.databinding.FragmentFootmarkBinding
import app.step.counter.databinding.MedalDialogBinding
import app.step.counter.databinding.StepCountDialogBinding
import app.step.counter.ui.adapter.MedalAdapter
import app.step.counter.ui.widget.MedalPageTransformer
import com.renrenia.jbbaccts.ui.decoration.GridItemDecoration
import app.step.counter.util.ActivityRecognitionPermission
import app.step.counter.util.StepPageUtils
import app.step.counter.util.FragmentPermissionRequest

class FootmarkFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. The service callback reaches it through
     * safe calls, while the click handlers use !! and so expect the view to exist when they run.
     */
    private var binding: FragmentFootmarkBinding? = null
    /**
     * Target step count as text, null until set from the arguments or the picker. Every use parses
     * it with toInt, so it must hold a plain integer string.
     */
    private var steps: String? = null
    /**
     * Assigned when the binding connects and cleared only by stopStepService.
     */
    var stepService: StepService? = null
    /**
     * True only after bindService reported success. stopStepService unbinds and stops the service
     * only in that case.
     */
    private var serviceBound = false
    /**
     * Set to true by startStepService when a context exists and reset by stopStepService.
     * startCounting reads it to choose its toast text.
     */
    private var serviceStarted = false
    /**
     * Kept so stopStepService stops the same service component that startStepService started.
     */
    private var serviceIntent: Intent? = null

    /**
     * Six slots shown in the grid. updateMedal changes this list in place, and callers then notify
     * the adapter built from it.
     */
    private val displayedMedals = mutableListOf<Int>(
        R.drawable.medal_0,
        R.drawable.medal_1,
        R.drawable.medal_2,
        R.drawable.medal_3,
        R.drawable.medal_4,
        R.drawable.medal_5
    )

    /**
     * Upgraded drawables. Entry i replaces slot i of displayedMedals once enough records exist,
     * and at 90 or more records all six are copied in.
     */
    private val allMedals = mutableListOf<Int>(
        R.drawable.medal_6,
        R.drawable.medal_7,
        R.drawable.medal_8,
        R.drawable.medal_9,
        R.drawable.medal_10,
        R.drawable.medal_11
    )

    /**
     * Five icons for the dialog pager. Pager positions are reduced modulo this size, and
     * onPageSelected handles indices 0 to 4 to match.
     */
    private val pageIcons = listOf<Int>(
        R.drawable.medal_icon_0,
        R.drawable.medal_icon_1,
        R.drawable.medal_icon_2,
        R.drawable.medal_icon_3,
        R.drawable.medal_icon_4
    )
    /**
     * Created in onCreateView and readable from outside, but only this fragment can replace it.
     */
    var medalAdapter: MedalAdapter? = null
        private set

    private val serviceConnection = object : ServiceConnection {
        // The binder is cast with as?, so a binder of another type leaves stepService null and no
        // listener is set. The listener stops the service once the reported count equals the
        // target, then still writes the count. For example, target "5000" and a report of 5000
        // stop the service and show 5000/5000.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as? StepService.StepBinder
            stepService = binder?.getService()
            stepService?.setProgressListener { steps ->
                if (this@FootmarkFragment.steps != null && steps == this@FootmarkFragment.steps!!.toInt()) {
                    stopStepService()
                }
                binding?.stepProgress?.progress = steps
                binding?.stepCountText?.text = "$steps/${this@FootmarkFragment.steps}"
            }
        }

        // Nothing is cleared here; stepService is only reset by stopStepService.
        override fun onServiceDisconnected(name: ComponentName) {}
    }

    /**
     * On Android Q and later, a FragmentPermissionRequest for ACTIVITY_RECOGNITION with request
     * code 100 is built and stored in permissionRequest, so forwarded results reach its callback.
     * On older versions counting starts at once.
     */
    private fun requestActivityPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionRequest = FragmentPermissionRequest(
                this,
                arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
                100
            ).apply {
                setCallback(object : FragmentPermissionRequest.Callback {
                    override fun onGranted(permissions: Array<out String>) {
                        startCounting()
                    }

                    // The context may be null after detach, in which case the extra
                    // requestPermission call is skipped.
                    override fun onDenied() {
                        this@FootmarkFragment.context?.let {
                            ActivityRecognitionPermission(it).requestPermission()
                        }
                        Toast.makeText(
                            this@FootmarkFragment.context,
                            this@FootmarkFragment.getText(R.string.permission_denied),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    // Counting starts on grant, and even when permission is only explained or
                    // permanently refused.
                    override fun onRationale() {
                        startCounting()
                    }

                    override fun onNeverAskAgain() {
                        startCounting()
                    }
                })
            }
        } else {
            startCounting()
        }
    }

    /**
     * Null until requestActivityPermission runs on Q or later. onRequestPermissionsResult forwards
     * results to it only when it is set.
     */
    private var permissionRequest: FragmentPermissionRequest? = null

    override fun onDestroy() {
        super.onDestroy()
        // Counting survives destruction of the view alone. The service is unbound and stopped only
        // when the fragment itself is destroyed.
        stopStepService()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFootmarkBinding.inflate(inflater, container, false)
        // 动态添加状态栏高度
        var statusHeight = 0
        context?.let {
            // Looks up the platform status_bar_height dimension by name; an id of 0 means it was
            // not found.
            val resId = it.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resId > 0) {
                // runCatching turns a failed lookup into 0, which the fallback below then
                // replaces.
                statusHeight = runCatching { it.resources.getDimensionPixelSize(resId) }.getOrDefault(0)
            }
            if (statusHeight == 0) {
                // 兜底：使用屏幕像素密度估算
                statusHeight = (28 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            }
            // Bottom padding is 20dp converted with rounding. At density 2.75 that is 20*2.75+0.5
            // = 55.5, truncated to 55 px. The system display metrics are used, not the fragment's
            // context.
            binding!!.topBar.setPadding(0, statusHeight, 0, (20 * Resources.getSystem().displayMetrics.density + 0.5f).toInt())
        }
        // 设置RecyclerView布局管理器和分割线
        val spanCount = 3 // 每行显示3个勋章
        val layoutManager = GridLayoutManager(context, spanCount)
        // Spacing of 3dp and 6dp is converted to pixels the same way as the padding. The
        // decoration is added once per view creation, since each inflate yields a new
        // RecyclerView.
        binding!!.medalList.addItemDecoration(
            GridItemDecoration(
                spanCount,
                (3 * Resources.getSystem().displayMetrics.density + 0.5f).toInt(),
                (6 * Resources.getSystem().displayMetrics.density + 0.5f).toInt(),
                0
            )
        )
        binding!!.medalList.layoutManager = layoutManager
        binding!!.medalList.setHasFixedSize(true)
        medalAdapter = MedalAdapter(displayedMedals)
        binding!!.medalList.adapter = medalAdapter
        // 读取传入的目标步数
        arguments?.let {
            steps = it.getString("steps")
            // A target of "8000" gives a progress max of 8000 and the text 0/8000. Without the
            // argument the bar and text keep their layout values.
            if (steps != null) {
                binding!!.stepCountText.text = "0/$steps"
                binding!!.stepProgress.max = steps!!.toInt()
            }
        }
        // The record count is read in a coroutine tied to the fragment lifecycle. Until it
        // finishes, the grid shows the initial six medals.
        lifecycleScope.launch {
            updateMedal()
            medalAdapter?.notifyDataSetChanged()
        }

        binding!!.medalImage.setOnClickListener {
            showMedalDialog()
        }

        binding!!.medalDialogButton.setOnClickListener {
            showMedalDialog()
        }

        binding!!.hotWordButton.setOnClickListener {
            val intent = Intent(context, HotWordActivity::class.java)
            intent.putExtra("type", "0")
            startActivity(intent)
        }

        binding!!.timekeeperButton.setOnClickListener {
            startActivity(Intent(context, TimekeeperActivity::class.java))
        }

        // With no target, the picker opens first. Without permission, the rationale is shown. When
        // both are present, counting starts.
        binding!!.startButton.setOnClickListener {
            if (steps == null || context == null) {
                showStepCountDialog()
            } else if (!ActivityRecognitionPermission(requireContext()).hasPermission()) {
                showPermissionRationale()
            } else {
                startCounting()
            }
        }

        binding!!.stepCountButton.setOnClickListener {
            showStepCountDialog()
        }

        binding!!.nearbyButton.setOnClickListener {
            startActivity(Intent(context, NearByMedalActivity::class.java))
        }

        binding!!.timekeeperButton.setOnClickListener {
            startActivity(Intent(context, TimekeeperActivity::class.java))
        }

        // The dialog appears on each view creation until showMedalDialog has stored "Sense" under
        // the key "first".
        if (SpUtil.get(context, "first") != "Sense") {
            showMedalDialog()
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, progress updates from the service are dropped through the safe calls in the
        // listener.
        binding = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results go to the request only if requestActivityPermission created one; otherwise they
        // are ignored here.
        permissionRequest?.handleResult(requestCode, permissions, grantResults)
    }

    /**
     * Thresholds are checked from highest to lowest and only the first match applies. Slots are
     * overwritten in place and never reset, so medals earned stay across calls. For example, 12
     * step records set slots 0 to 2 to medal_6..medal_8 and leave slots 3 to 5 unchanged. Below 1
     * nothing changes.
     */
    suspend fun updateMedal(): Boolean {
        // startStepService inserts at most one record per date, so this count decides the tier.
        val stepDao = StepDatabase.getInstance(context).stepDao
        val recordCount = stepDao.getRecordCount()
        when {
            // At 90 or more records the list is replaced wholesale, which is the only tier that
            // also fills slot 5.
            recordCount >= 90 -> {
                displayedMedals.clear()
                displayedMedals.addAll(allMedals)
            }

            recordCount >= 60 -> {
                displayedMedals[0] = R.drawable.medal_6
                displayedMedals[1] = R.drawable.medal_7
                displayedMedals[2] = R.drawable.medal_8
                displayedMedals[3] = R.drawable.medal_9
                displayedMedals[4] = R.drawable.medal_10
            }

            recordCount >= 30 -> {
                displayedMedals[0] = R.drawable.medal_6
                displayedMedals[1] = R.drawable.medal_7
                displayedMedals[2] = R.drawable.medal_8
                displayedMedals[3] = R.drawable.medal_9
            }

            recordCount >= 10 -> {
                displayedMedals[0] = R.drawable.medal_6
                displayedMedals[1] = R.drawable.medal_7
                displayedMedals[2] = R.drawable.medal_8
            }

            recordCount >= 5 -> {
                displayedMedals[0] = R.drawable.medal_6
                displayedMedals[1] = R.drawable.medal_7
            }

            recordCount >= 1 -> {
                displayedMedals[0] = R.drawable.medal_6
            }
        }
        // Both callers in this class ignore the returned value.
        return true
    }

    /**
     * Both buttons call ActivityRecognitionPermission.requestPermission. Only the positive button
     * also runs requestActivityPermission, whose callbacks start counting.
     */
    private fun showPermissionRationale() {
        context?.let { ctx ->
            AlertDialog.Builder(context)
                .setMessage("为了更精准的统计您的步数，我们将申请您的运动权限，您有权利拒绝")
                .setNegativeButton("拒绝") { dialog, _ ->
                    context?.let {
                        ActivityRecognitionPermission(it).requestPermission()
                    }
                    dialog?.dismiss()
                }
                .setPositiveButton("同意") { dialog, _ ->
                    ActivityRecognitionPermission(ctx).requestPermission()
                    requestActivityPermission()
                    dialog?.dismiss()
                }
                .create()
                .show()
        }
    }

    private fun startCounting() {
        // Nothing happens until a target is chosen. The toast reads serviceStarted after
        // startStepService sets it, so it shows the new state.
        if (steps != null) {
            startStepService()
            Toast.makeText(
                context,
                if (serviceStarted) getText(R.string.step_started) else getText(R.string.step_stopped),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun showMedalDialog() {
        val dialogBinding = MedalDialogBinding.inflate(layoutInflater)
        // newMedal holds the drawable id of the last selected page. The confirm button applies it
        // to the header image.
        var dialog: Dialog? = context?.let { Dialog(it, R.style.FullScreenDialog) }
        // 所选勋章
        var newMedal = 0
        dialogBinding.medalPager.adapter = PageIconAdapter(pageIcons)
        dialogBinding.medalPager.offscreenPageLimit = 3
        // 获取RecyclerView并设置padding
        val recyclerView = dialogBinding.medalPager.getChildAt(0) as RecyclerView
        // 设置左右padding，实现两边露出效果
        val paddingPx = (30 * Resources.getSystem().displayMetrics.density + 0.5f).toInt() // 30dp
        recyclerView.setPadding(
            paddingPx,
            dialogBinding.medalPager.paddingTop,
            paddingPx,
            dialogBinding.medalPager.paddingBottom
        )
        // The padding set above only lets neighbouring pages show when drawing is not clipped to
        // it.
        recyclerView.clipToPadding = false

        // 初始跳到中间
        recyclerView.scrollToPosition(pageIcons.size * 10)
        dialogBinding.medalPager.setPageTransformer(MedalPageTransformer())
        dialogBinding.medalPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Maps the adapter position to an icon index. Scrolling starts at 5*10 = 50, and
                // 50 % 5 = 0 selects icon 0 and tab0; position 53 gives icon 3 and tab3.
                val realPos = position % pageIcons.size
                newMedal = pageIcons[realPos]
                // Exactly one of the five tabs is marked selected, matching the icon index.
                when (realPos) {
                    0 -> {
                        dialogBinding.tab0.isSelected = true
                        dialogBinding.tab1.isSelected = false
                        dialogBinding.tab2.isSelected = false
                        dialogBinding.tab3.isSelected = false
                        dialogBinding.tab4.isSelected = false
                    }

                    1 -> {
                        dialogBinding.tab0.isSelected = false
                        dialogBinding.tab1.isSelected = true
                        dialogBinding.tab2.isSelected = false
                        dialogBinding.tab3.isSelected = false
                        dialogBinding.tab4.isSelected = false
                    }

                    2 -> {
                        dialogBinding.tab0.isSelected = false
                        dialogBinding.tab1.isSelected = false
                        dialogBinding.tab2.isSelected = true
                        dialogBinding.tab3.isSelected = false
                        dialogBinding.tab4.isSelected = false
                    }

                    3 -> {
                        dialogBinding.tab0.isSelected = false
                        dialogBinding.tab1.isSelected = false
                        dialogBinding.tab2.isSelected = false
                        dialogBinding.tab3.isSelected = true
                        dialogBinding.tab4.isSelected = false
                    }

                    4 -> {
                        dialogBinding.tab0.isSelected = false
                        dialogBinding.tab1.isSelected = false
                        dialogBinding.tab2.isSelected = false
                        dialogBinding.tab3.isSelected = false
                        dialogBinding.tab4.isSelected = true
                    }
                }
            }

        })
        dialogBinding.confirmButton.setOnClickListener {
            // Uses binding!!, so the fragment's view must still exist when confirm is pressed.
            binding!!.medalImage.setImageResource(newMedal)
            dialog?.dismiss()
        }
        // The window is stretched to full width and centred. The content view below is sized to
        // the screen width and height from StepPageUtils.
        dialog?.apply {
            setCancelable(true)
            // 设置Window属性
            window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(Color.parseColor("#CC000000")))
                val layoutParams = window.attributes
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.gravity = Gravity.CENTER
                window.setAttributes(layoutParams)
            }
        }
        dialog?.apply {
            setCanceledOnTouchOutside(false)
            setContentView(dialogBinding.root,
                LinearLayout.LayoutParams(
                    StepPageUtils.getScreenWidth(context),
                    StepPageUtils.getScreenHeight(context)
                )
            )
            show()
            // The first-run flag is written as soon as the dialog shows, so dismissing it without
            // confirming also counts. onCreateView checks this flag.
            SpUtil.put(context, "first", "Sense")
        }
    }

    private fun showStepCountDialog() {
        // This local shadows the field. Here steps is the picker's option array from resources,
        // while this.steps is the target.
        val steps = resources.getStringArray(R.array.step_count)
        val pickerBinding = StepCountDialogBinding.inflate(layoutInflater)
        var dialog: Dialog? = context?.let { Dialog(it, R.style.FullScreenDialog) }
        pickerBinding.stepPicker.setData(steps.toList())
        // Starts on the first option. picked stays null until the select listener fires, and the
        // confirm handler falls back in that case.
        pickerBinding.stepPicker.selected = steps[0]
        // 先从已有的父布局中移除
        val parent = pickerBinding.root.parent
        if (parent != null && parent is ViewGroup) {
            parent.removeAllViews()
        }
        dialog?.apply {
            setCancelable(true)
            window?.let { window ->
                val layoutParams = window.attributes
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                // The picker dialog sits at the bottom at full width, with its height wrapping the
                // content.
                layoutParams.gravity = Gravity.BOTTOM
                window.attributes = layoutParams
            }
        }
        dialog?.apply {
            setCanceledOnTouchOutside(false)
            setContentView(
                pickerBinding.root,
                LinearLayout.LayoutParams(
                    StepPageUtils.getScreenWidth(context),
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
            show()
        }
        // Only the last selection reported by the listener is kept.
        var picked: String? = null
        pickerBinding.stepPicker.setOnSelectListener { selected ->
            picked = selected
        }
        pickerBinding.cancelButton.setOnClickListener {
            dialog?.dismiss()
        }
        pickerBinding.confirmButton.setOnClickListener {
            // Without a selection, a target that was already set is kept. steps[0] is used only
            // when no target exists yet. Cancel keeps the target.
            this.steps = picked ?: this.steps ?: steps[0]
            // Resets the display to zero of the new target. Picking "6000" shows 0/6000 with a max
            // of 6000 and progress 0.
            binding!!.stepCountText.text = "0/${this.steps}"
            binding!!.stepProgress.max = this.steps!!.toInt()
            binding!!.stepProgress.progress = 0
            // Any running session is stopped so its count does not carry into the new target. The
            // user must press start again.
            stopStepService()
            dialog?.dismiss()
        }
    }

    /**
     * Binding with BIND_AUTO_CREATE creates the service if needed and delivers stepService through
     * serviceConnection. Starting it as a foreground service as well keeps it running apart from
     * the binding.
     */
    private fun startStepService() {
        context?.let {
            serviceStarted = true
            serviceIntent = Intent(context, StepService::class.java)
            serviceBound = it.bindService(serviceIntent!!, serviceConnection, Context.BIND_AUTO_CREATE)
            ContextCompat.startForegroundService(it, serviceIntent!!)
        }
        // Runs regardless of the bind. It inserts today's StepRecord only when getStepRecord
        // returns null, so repeated starts on one day add one record, then recomputes medals and
        // refreshes the grid.
        lifecycleScope.launch {
            val today = StepPageUtils.getToday()
            val record = StepRecord().apply { date = today }
            if (
                StepDatabase.getInstance(context).stepDao.getStepRecord(today) == null
            ) {
                StepDatabase.getInstance(context).stepDao.insert(record)
            }
            updateMedal()
            medalAdapter?.notifyDataSetChanged()
        }
    }

    private fun stopStepService() {
        // Unbinding and stopping happen only after a successful bind. The flag reset below runs
        // either way.
        if (serviceBound) {
            context?.unbindService(serviceConnection)
            context?.stopService(serviceIntent)
            serviceBound = false
        }
        serviceStarted = false
        // The empty listener must be set before stepService is nulled; afterwards there is no
        // reference left to clear the callback through.
        stepService?.setProgressListener {}
        stepService = null
    }
}
