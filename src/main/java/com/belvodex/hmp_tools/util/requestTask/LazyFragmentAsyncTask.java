/*
 * Ties a request to a ProgressFragment, switching it between a progress view, an empty view and
 * shown content as the task runs. Every constructor turns result checking on, and onPreExecute
 * shows the progress view. onPostExecute runs onDetailExecute only for a passing result, then
 * reveals the content. checkResult extends the inherited check: an empty List inside a valid
 * BaseInputEntity marks the fragment empty but still passes, while a failed check marks it empty
 * and sets a data-error text. All fragment changes are skipped when no fragment is bound.
 */
package com.belvodex.hmp_tools.util.requestTask;

import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.List;

/**
 * <pre>
 * LazyFragment的异步请求实现类
 * 该类的子类不需要判断返回数据是否可用, 对于返回数据有两层判断
 * 1、该返回数据是BaseInputEntity, 需要变成Result的值为Tag =1
 * 2、解析BaseInputEntity中的Result时, 还需要判断如果它是List类型, 则需要不为空
 * 不同的显示状态对应的ProgressFragment中的显示
 * INIT:
 * 		整个ProgressFragment显示进度条
 * CONTENT_EMPTY:
 * 		整个ProgressFragment显示空对话框, 包括ProgressFragment设置的EmptyText也都包括在内
 * PROGRESS_STOP:
 * 		除空对话框外, 都显示
 * </pre>
 */
public abstract class LazyFragmentAsyncTask<Params, Progress, Result> extends
		MyAsyncTask<Params, Progress, Result> {
	protected ProgressFragment progressFragment;
	/**
	 * A separate field from the inherited asyncTaskFlag; the constructors do not pass it to the
	 * superclass.
	 */
	protected int taskFlag;

	private enum FlagEnum {
		INIT, CONTENT_EMPTY, PROGRESS_STOP
	}

	public LazyFragmentAsyncTask() {
		super(true);
	}

	public LazyFragmentAsyncTask(int taskFlag) {
		super(true);
		this.taskFlag = taskFlag;
	}

	public LazyFragmentAsyncTask(ProgressFragment progressFragment) {
		super(true);
		this.progressFragment = progressFragment;
	}

	public LazyFragmentAsyncTask(ProgressFragment progressFragment, int taskFlag) {
		super(true);
		this.progressFragment = progressFragment;
		this.taskFlag = taskFlag;
	}

	/**
	 * 开始初始化
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		setFragmentContent(FlagEnum.INIT);
	}

	/**
	 * 校验通过后交给onDetailExecute处理, 最后结束初始化
	 * 
	 * @param result
	 */
	@Override
	protected void onPostExecute(Result result) {
		// Unlike the inherited version, this does not call onProcessingResult, so any
		// OnGetResultAction and WaitLayer handling there is not reached.
		if (checkResult(result)) {// 如果校验通过,表示获取到相关数据,需要调用相关方法
			onDetailExecute(result);
		}
		// Runs whether or not the check passed, so the progress view from INIT is always taken
		// down.
		setFragmentContent(FlagEnum.PROGRESS_STOP);// 结束初始化
		// 此时可能出现数据为空的情况
	}

	@Override
	public boolean checkResult(Object result) {
		if (super.checkResult(result)) {
			BaseInputEntity bie = (BaseInputEntity) result;
			if (bie.getResult() != null) {
				// Example: a result list of size 0 sets CONTENT_EMPTY and still returns true, so
				// onDetailExecute runs; a non-empty list or a non-list result returns true with no
				// fragment change.
				if (bie.getResult() instanceof List<?>) {
					List<?> list = (List<?>) bie.getResult();
					if (list == null || list.size() == 0) {
						setFragmentContent(FlagEnum.CONTENT_EMPTY);
						// 初次获取时出现空内容空的情况
						return true;
					}
				}
			}
			return true;
		} else {
			// Reached when the inherited check fails, which has already shown a toast for the null
			// or rejected result.
			setFragmentContent(FlagEnum.CONTENT_EMPTY);
			if (progressFragment != null) {
				progressFragment.setEmptyText(R.string.get_data_error);
			}
		}
		return false;
	}

	/**
	 * <pre>
	 * 不同的显示状态对应的ProgressFragment中的显示
	 * INIT:
	 * 		整个ProgressFragment显示进度条
	 * CONTENT_EMPTY:
	 * 		整个ProgressFragment显示空对话框, 包括ProgressFragment设置的EmptyText也都包括在内
	 * PROGRESS_STOP:
	 * 		除空对话框外, 都显示
	 * </pre>
	 * 
	 * @param flag
	 *            设置ProgressFragment的显示效果
	 */
	private void setFragmentContent(FlagEnum flag) {
		if (progressFragment != null) {
			switch (flag) {
			case INIT:
				progressFragment.setContentShownNoAnimation(false);
				progressFragment.setContentEmpty(false);
				break;
			case CONTENT_EMPTY:
				progressFragment.setContentEmpty(true);
				break;
			case PROGRESS_STOP:
				progressFragment.setContentShownNoAnimation(true);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 获取该LazyFragmentAsyncTask绑定的fragment
	 * 
	 * @return
	 */
	public ProgressFragment getProgressFragment() {
		return progressFragment;
	}

	/**
	 * 对结果进行处理
	 * 
	 * @param result
	 */
	public abstract void onDetailExecute(Object result);

}
