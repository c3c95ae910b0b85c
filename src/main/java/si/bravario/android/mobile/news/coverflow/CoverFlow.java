/*
 * Gallery that tilts and zooms each child in 3D by how far its center lies from the gallery's
 * center. Every constructor enables static transformations, so the framework asks
 * getChildStaticTransformation for each child's matrix. That method derives an angle and passes it
 * to transformImageBitmap, which builds the matrix with one shared Camera. The center is cached in
 * onSizeChanged and is 0 until the first size change.
 */
package si.bravario.android.mobile.news.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

import si.bravario.android.mobile.news.R;

public class CoverFlow extends Gallery
{
	private Camera mCamera = new Camera();
	private int mMaxRotationAngle = 60;
	private int mMaxZoom = -120;
	private int mCoveflowCenter;

	public CoverFlow( Context context )
	{
		super( context );
		this.setStaticTransformationsEnabled( true );
	}

	public CoverFlow( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		this.setStaticTransformationsEnabled( true );
	}

	public CoverFlow( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		this.setStaticTransformationsEnabled( true );
	}

	public int getMaxRotationAngle()
	{
		return mMaxRotationAngle;
	}

	public void setMaxRotationAngle( int maxRotationAngle )
	{
		mMaxRotationAngle = maxRotationAngle;
	}

	public int getMaxZoom()
	{
		return mMaxZoom;
	}

	public void setMaxZoom( int maxZoom )
	{
		mMaxZoom = maxZoom;
	}

	private int getCenterOfCoverflow()
	{
		return ( getWidth() - getPaddingLeft() - getPaddingRight() ) / 2 + getPaddingLeft();
	}

	private static int getCenterOfView( View view )
	{
		return view.getLeft() + view.getWidth() / 2;
	}

	protected boolean getChildStaticTransformation( View child, Transformation transformation )
	{

		final int childCenter = getCenterOfView( child );
		final int childWidth = child.getWidth();
		int rotationAngle = 0;

		// A child without a news image keeps this cleared identity matrix and is drawn
		// untransformed. The image is found by its id, since each adapter tags its rows with its
		// own holder class.
		transformation.clear();
		transformation.setTransformationType( Transformation.TYPE_MATRIX );

		// Only a child centered exactly on the cached center gets angle 0; every other child gets
		// an angle proportional to its offset measured in child widths.
		if ( childCenter == mCoveflowCenter )
		{
			if ( child != null )
			{
				ImageView newsImage = (ImageView) child.findViewById( R.id.list_item_news_image );
				if ( newsImage != null )
				{
					transformImageBitmap( newsImage, transformation, 0 );
				}
			}
		}
		else
		{
			// E.g. gallery center 240, child center 120, width 160: 120/160 = 0.75, times 60 gives
			// 45; an offset of 240 on width 100 gives 2.4 × 60 = 144, clamped to 60.
			rotationAngle = (int) ( ( (float) ( mCoveflowCenter - childCenter ) / childWidth ) * mMaxRotationAngle );
			if ( Math.abs( rotationAngle ) > mMaxRotationAngle )
			{
				rotationAngle = ( rotationAngle < 0 ) ? -mMaxRotationAngle : mMaxRotationAngle;
			}
			if ( child != null )
			{
				ImageView newsImage = (ImageView) child.findViewById( R.id.list_item_news_image );
				if ( newsImage != null )
				{
					transformImageBitmap( newsImage, transformation, rotationAngle );
				}
			}
		}

		return true;
	}

	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh )
	{
		mCoveflowCenter = getCenterOfCoverflow();
		super.onSizeChanged( w, h, oldw, oldh );
	}

	private void transformImageBitmap( ImageView child, Transformation t, int rotationAngle )
	{
		// Save and restore bracket the camera changes, so translations and rotations do not pile
		// up across children sharing the one Camera.
		mCamera.save();
		final Matrix imageMatrix = t.getMatrix();
		final int imageHeight = child.getLayoutParams().height;
		final int imageWidth = child.getLayoutParams().width;
		final int rotation = Math.abs( rotationAngle );

		mCamera.translate( 0.0f, 0.0f, 100.0f );

		// As the angle of the view gets less, zoom in
		if ( rotation < mMaxRotationAngle )
		{
			// With the defaults, angle 0 adds −120 to the base 100 for a net depth of −20, and
			// angle 40 adds −60 for a net 40; at the full angle nothing is added.
			float zoomAmount = (float) ( mMaxZoom + ( rotation * 1.5 ) );
			mCamera.translate( 0.0f, 0.0f, zoomAmount );
		}

		mCamera.rotateY( rotationAngle );
		mCamera.getMatrix( imageMatrix );
		// Shifting by half the layout-param size before the camera matrix and back after it makes
		// the rotation pivot on the image's middle, not its top-left corner.
		imageMatrix.preTranslate( -( imageWidth / 2 ), -( imageHeight / 2 ) );
		imageMatrix.postTranslate( ( imageWidth / 2 ), ( imageHeight / 2 ) );
		mCamera.restore();
	}
}
